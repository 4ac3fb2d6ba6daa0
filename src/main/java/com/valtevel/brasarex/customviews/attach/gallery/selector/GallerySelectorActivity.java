/*
 * Lets the user pick images or videos from one folder in a four-column grid and returns the choice
 * as a list of content Uris. The multiSelect extra decides which MediaStore table is queried,
 * which intent limit becomes maxSelectable, and whether the result code is 126 or 133. A plain tap
 * returns the tapped item and finishes at once. A long press or the menu item switches on
 * selectionMode; after that, taps toggle items in selectedImages, and the floating button returns
 * them all. The listeners, menu callbacks and onBackPressed share selectionMode, selectedImages,
 * skipNextClick and menuTypeItem.
 */
package com.valtevel.brasarex.customviews.attach.gallery.selector;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.balearia.bebalearia.R;
import com.valtevel.brasarex.BaseActivity;
import com.valtevel.brasarex.beans.ImagePath;
import com.valtevel.brasarex.databinding.GallerySelectorBinding;
import com.valtevel.brasarex.utils.DimensionUtils;
import com.valtevel.brasarex.utils.Logger;
import com.valtevel.brasarex.utils.StringUtils;
import com.valtevel.brasarex.utils.ThemeColors;
import deobfuscation.strings.core.StringDecoder;

import java.util.ArrayList;
import java.util.List;

public class GallerySelectorActivity extends BaseActivity {
    private String folderName;

    /**
     * Holds items in the order they were picked, and that order is kept in the returned Uri list.
     */
    private ArrayList<ImagePath> selectedImages;

    private GallerySelectorBinding binding;

    private int firstLimit;
    private int secondLimit;
    private boolean multiSelect;
    private boolean selectionMode = false;
    private MenuItem menuTypeItem;

    /**
     * Upper bound on selectedImages.size(), chosen in onCreate; once the size reaches it, no
     * further items are added.
     */
    private int maxSelectable;
    private GalleryAdapter galleryAdapter;
    /**
     * Set by a long press to swallow the ordinary click the grid delivers afterwards, since the
     * long-click listener returns false.
     */
    private boolean skipNextClick;

    static {
        // Result unused
        StringDecoder.decode(1526530606029665278L);
    }

    public GallerySelectorActivity() {
        this.skipNextClick = false;
        this.selectedImages = new ArrayList<ImagePath>();
    }

    /**
     * Linear scan comparing path strings with equals, so deduplicating n rows costs about n
     * squared comparisons; an empty list returns false.
     */
    private boolean containsPath(final List<ImagePath> list, final String search) {
        for (final ImagePath image : list) {
            if (image.getPath().equals(search)) return true;
        }
        return false;
    }

    /**
     * Callers change selectedImages before calling, so the title already shows the new count. For
     * example, the third pick with maxSelectable 5 puts 3 and 5 into the title. The item's own
     * checked flag is then flipped and the grid redrawn.
     */
    private void toggleImageChecked(final ImagePath image) {
        updateTitle(new StringBuilder(StringUtils.localize(StringDecoder.decode(1526531641116783614L)))
                .append(StringDecoder.decode(1526531602462077950L))
                .append(selectedImages.size())
                .append(StringDecoder.decode(1526531593872143358L))
                .append(maxSelectable).toString());

        image.toggleChecked();
        galleryAdapter.notifyDataSetChanged();
    }

    /**
     * menuTypeItem is assigned in onPrepareOptionsMenu, so this must not run before the menu has
     * been prepared. invalidateOptionsMenu makes onPrepareOptionsMenu run again, and that pass
     * recomputes visibility with selectionMode also taken into account.
     */
    private void updateMenuVisibility() {
        if (maxSelectable > 1) {
            menuTypeItem.setVisible(true);
        } else {
            menuTypeItem.setVisible(false);
        }
        invalidateOptionsMenu();
    }

    /**
     * Removing is always allowed. Adding is refused once the list holds maxSelectable items, and
     * that early return leaves the title, checked flag and button unchanged. With maxSelectable 0,
     * nothing can ever be added.
     */
    private void onImageSelected(final ImagePath path) {
        if (selectedImages.contains(path)) {
            selectedImages.remove(path);
            toggleImageChecked(path);
        } else {
            if (selectedImages.size() == maxSelectable) return;
            selectedImages.add(path);
            toggleImageChecked(path);
        }
        // The button state follows whether anything is still selected, so deselecting the last
        // item switches it back.
        if (selectedImages.size() > 0) {
            binding.content.fab.t();
        } else {
            binding.content.fab.l();
        }
    }

    /**
     * Reinstalls the toolbar on every call and then restyles it. Selection mode uses a white bar
     * with the title and back icon in the primary colour; normal mode uses the reverse.
     */
    public void updateTitle(final String text) {
        Af(binding.toolbar);
        final androidx.appcompat.app.ActionBar actionBar = sf();

        if (actionBar != null) {
            final Drawable imgClose = getResources().getDrawable(R.drawable.ic_action_back);

            actionBar.z(true);
            actionBar.x(true);
            if (selectionMode) {
                // The primary colour int is concatenated into the HTML markup, and Html.fromHtml
                // turns the result into styled title text.
                actionBar.I(Html.fromHtml(StringDecoder.decode(1526531881634952190L) + ThemeColors.primaryColor + StringDecoder.decode(1526531821505410046L) + text + StringDecoder.decode(1526531808620508158L)));
                imgClose.setColorFilter(ThemeColors.primaryColor, PorterDuff.Mode.SRC_ATOP);
                actionBar.E(imgClose);
                actionBar.u(new ColorDrawable(Color.WHITE));
            } else {
                actionBar.I(Html.fromHtml(StringDecoder.decode(1526531774260769790L) + text + StringDecoder.decode(1526531675476521982L)));
                imgClose.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                actionBar.E(imgClose);
                actionBar.u(new ColorDrawable(ThemeColors.primaryColor));
            }
        }
    }

    /**
     * Asks MediaStore for image rows matching folder, which is passed as the only selection
     * argument. Each item's path joins the content URI, a separator and the second projected
     * column. A null cursor gives an empty list.
     */
    public List<ImagePath> queryImages(final String folder) {
        final Uri uriImages = MediaStore.Images.Media.EXTERNAL_CONTENT_URI; // Uri to query
        final String[] projectionPhotos = {
                StringDecoder.decode(1526531585282208766L), StringDecoder.decode(1526531499382862846L)};
        final String whereClausePhotos = StringDecoder.decode(1526531482202993662L);
        final String orderByPhotos = StringDecoder.decode(1526531383418745854L);
        final List<ImagePath> paths = new ArrayList<ImagePath>();
        final Cursor cur = this.getContentResolver().query(uriImages, projectionPhotos, whereClausePhotos, new String[]{folder}, orderByPhotos);
        if (cur != null) {
            while (cur.moveToNext()) {
                try {
                    final String path = MediaStore.Images.Media.EXTERNAL_CONTENT_URI + StringDecoder.decode(1526531314699269118L) + cur.getString(1);
                    // Duplicate paths are dropped, so each path appears once, in query order.
                    if (!containsPath(paths, path)) {
                        paths.add(new ImagePath(path));
                    }
                } catch (final Exception e) {
                    Logger.error(StringDecoder.decode(1526531306109334526L), StringDecoder.decode(1526531203030119422L), e);
                }
            }
            cur.close();
        }
        return paths;
    }

    /**
     * Works the same as queryImages, but against the video table and URI.
     */
    public List<ImagePath> queryVideos(final String folder) {
        final Uri uriVideos = MediaStore.Video.Media.EXTERNAL_CONTENT_URI; // Uri to query
        final String[] projectionVideos = {
                StringDecoder.decode(1526531130015675390L), StringDecoder.decode(1526531044116329470L)};
        final String whereClausePhotos = StringDecoder.decode(1526531026936460286L);
        final String orderByVideos = StringDecoder.decode(1526530928152212478L);
        final List<ImagePath> paths = new ArrayList<ImagePath>();
        final Cursor cur = this.getContentResolver().query(uriVideos, projectionVideos, whereClausePhotos, new String[]{folder}, orderByVideos);
        if (cur != null) {
            while (cur.moveToNext()) {
                try {
                    final String path = uriVideos + StringDecoder.decode(1526530859432735742L) + cur.getString(1);
                    if (!containsPath(paths, path)) {
                        paths.add(new ImagePath(path));
                    }
                } catch (final Exception e) {
                    Logger.error(StringDecoder.decode(1526530850842801150L), StringDecoder.decode(1526530747763586046L), e);
                }
            }
            cur.close();
        }
        return paths;
    }

    @Override
    public void onBackPressed() {
        // Leaving selection mode clears each item's checked flag and the list, restores the folder
        // title and redraws the grid without closing the activity. Only a back press outside
        // selection mode closes it.
        if (selectionMode) {
            for (final ImagePath imagePath : selectedImages) {
                imagePath.setChecked(false);
            }
            selectedImages.clear();
            selectionMode = false;
            updateMenuVisibility();
            binding.content.fab.l();
            updateTitle(folderName);
            galleryAdapter.notifyDataSetChanged();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = GallerySelectorBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        firstLimit = getIntent().getIntExtra(StringDecoder.decode(1526532100678284286L), 0);
        secondLimit = getIntent().getIntExtra(StringDecoder.decode(1526532053433644030L), 0);
        multiSelect = getIntent().getBooleanExtra(StringDecoder.decode(1526532006189003774L), false);
        getIntent().getBooleanExtra(StringDecoder.decode(1526531954649396222L), false);
        folderName = getIntent().getStringExtra(StringDecoder.decode(1526531903109788670L));

        applyThemeColor(ThemeColors.primaryColor);

        this.updateTitle(folderName);
        // Example: with limits 10 and 1, multiSelect true allows up to 10 images, and false allows
        // up to 1 video.
        if (multiSelect) {
            maxSelectable = firstLimit;
        } else {
            maxSelectable = secondLimit;
        }
        // The button returns every selected item as a Uri, in selection order, under the same
        // extra key and result codes as a single tap.
        binding.content.fab.setBackgroundTintList(ColorStateList.valueOf(ThemeColors.primaryColor));
        binding.content.fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                final ArrayList<Uri> array = new ArrayList<Uri>();
                for (final ImagePath path : selectedImages) {
                    array.add(Uri.parse(path.getPath()));
                }

                final Intent resultIntent = new Intent();
                resultIntent.putExtra(StringDecoder.decode(1526532143627957246L), array);
                if (multiSelect) {
                    setResult(126, resultIntent);
                } else {
                    setResult(133, resultIntent);
                }
                finish();
            }
        });
        if (multiSelect) {
            galleryAdapter = new GalleryAdapter(this, queryImages(folderName));
        } else {
            galleryAdapter = new GalleryAdapter(this, queryVideos(folderName));
        }
        // Four columns with 5 dp spacing in both directions, converted to pixels for the current
        // screen.
        binding.content.gridView.setNumColumns(4);
        binding.content.gridView.setHorizontalSpacing(DimensionUtils.dpToPx(5));
        binding.content.gridView.setVerticalSpacing(DimensionUtils.dpToPx(5));
        binding.content.gridView.setAdapter(galleryAdapter);
        binding.content.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                // Consumes the click that follows a long press. Without this, that click would
                // deselect the item the long press just selected, because selectionMode is now
                // true.
                if (skipNextClick) {
                    skipNextClick = false;
                } else {
                    if (selectionMode) {
                        onImageSelected((ImagePath) binding.content.gridView.getItemAtPosition(position));

                    } else {
                        // Outside selection mode, a single tap returns just that item and
                        // finishes.
                        final ArrayList<Uri> array = new ArrayList<Uri>();
                        array.add(Uri.parse(((ImagePath) binding.content.gridView.getItemAtPosition(position)).getPath()));

                        final Intent resultIntent = new Intent();
                        resultIntent.putExtra(StringDecoder.decode(1526532122153120766L), array);

                        if (multiSelect) {
                            setResult(126, resultIntent);
                        } else {
                            setResult(133, resultIntent);
                        }
                        finish();
                    }
                }


            }
        });

        binding.content.gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                // The flags are set before onImageSelected so the following click is skipped and
                // the menu item stays hidden. Returning false lets that click through, which is
                // why skipNextClick exists.
                skipNextClick = true;
                selectionMode = true;
                menuTypeItem.setVisible(false);
                onImageSelected((ImagePath) binding.content.gridView.getItemAtPosition(position));
                return false;
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.menu_gallery_picker, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Handle presses on the action bar menu items
        if (item.getItemId() == R.id.menu_type) {
            // Enters selection mode without selecting anything, so the title shows a localized
            // prompt instead of a count until the first pick.
            selectionMode = true;
            updateTitle(StringUtils.localize(StringDecoder.decode(1526530674749142014L)));
            menuTypeItem.setVisible(false);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        final boolean result = super.onPrepareOptionsMenu(menu);
        // Runs on every invalidateOptionsMenu, which resets visibility from maxSelectable and
        // keeps the item hidden during selection mode.
        menuTypeItem = menu.findItem(R.id.menu_type);
        // menuTypeItem is reassigned on every preparation, so it refers to the current menu, and
        // its icon is tinted white each time.
        menuTypeItem.getIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        menuTypeItem.setVisible(maxSelectable > 1 && !selectionMode);
        return result;
    }
}
