/*
 * Shows a list of media files as full-screen pages and, in comment mode, returns the edited
 * message to the caller. open stores the viewer mode in a static application field and starts the
 * screen with the list and start index. onCreate reads them back and gives the pager an adapter
 * that makes one page per file, an ImageView or a MediaContainerFull player; the counter text is
 * updated on every page change. Every player the adapter creates is kept in players, so a page
 * change pauses all of them and onDestroy releases all of them, whether or not their page is still
 * on screen.
 */
package com.valtevel.brasarex.ui.image_viewer;

import app.ui.base.BaseActivity;
import app.util.ImageLoader;

import databinding.ActivityFullScreenImageGalleryBinding;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.activity.OnBackPressedCallback;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.melnenix.core.media.exoplayer.views.MediaContainerFull;
import com.valtevel.brasarex.AndroidApplication;
import com.valtevel.brasarex.beans.MultimediaFile;
import com.valtevel.brasarex.utils.AppUtils;

import java.util.ArrayList;

import model.ListItemData;

/**
 * Full-screen gallery of the files in "KEY_IMAGES" (MultimediaFile), opened at "KEY_POSITION":
 * images fit the screen, a video plays in a MediaContainerFull; a single file does not swipe.
 * With "KEY_COMMENTVIEW" the message ("message") that goes with them is edited here: sending
 * answers 138 with the files ("uri") and the message, going back answers 137 with the message.
 */
public class FullScreenImageGalleryActivity extends BaseActivity {
    /**
     * Used by both open and onCreate: the caller's shared view and the pager must carry the same
     * name for the scene transition to match them.
     */
    static final String TRANSITION_NAME = "gallery_image";

    private ActivityFullScreenImageGalleryBinding binding;
    /**
     * Never null after onCreate, because a missing extra becomes an empty list, so the counter and
     * the adapter work on zero files instead of failing.
     */
    private ArrayList<MultimediaFile> files;
    /**
     * Every player page ever created, in creation order. Entries are added in onCreateViewHolder
     * and never removed, so players whose pages were recycled stay here until onDestroy.
     */
    private final ArrayList<MediaContainerFull> players = new ArrayList<>();

    /**
     * Opens the gallery at a position; with transition the shared view grows into it. The mode
     * is the application's image viewer mode.
     */
    public static void open(Activity activity, ArrayList images, View sharedView, boolean transition, int position,
                            int mode) {
        // The mode goes into a static field, not the intent, so it stays set after this call and
        // after the screen closes, until another caller changes it.
        AndroidApplication.imageViewerMode = mode;
        Intent intent = new Intent(activity, FullScreenImageGalleryActivity.class);
        // An ArrayList is Serializable, so the whole list travels as one extra; onCreate casts it
        // back to a list of MultimediaFile.
        intent.putExtra("KEY_IMAGES", images);
        intent.putExtra("KEY_POSITION", position);
        // With transition off or no shared view, the screen opens with the default animation.
        if (transition && sharedView != null) {
            activity.startActivity(intent,
                    ActivityOptionsCompat.makeSceneTransitionAnimation(activity, sharedView, TRANSITION_NAME).toBundle());
        } else {
            activity.startActivity(intent);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityFullScreenImageGalleryBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        files = (ArrayList<MultimediaFile>) getIntent().getSerializableExtra("KEY_IMAGES");
        if (files == null) {
            files = new ArrayList<>();
        }
        ViewCompat.setTransitionName(binding.pager, TRANSITION_NAME);
        binding.pager.setAdapter(new PageAdapter());
        binding.pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                showPosition(position);
                // Pauses every tracked player, including any on the newly selected page, so no
                // video keeps playing after a swipe; a video plays again only when its own play
                // button is tapped.
                for (MediaContainerFull player : players) {
                    player.pause();
                }
            }
        });
        // false skips the scroll animation, so the screen opens straight at the requested page;
        // ViewPager2 clamps a position past the end to the last page.
        binding.pager.setCurrentItem(getIntent().getIntExtra("KEY_POSITION", 0), false);
        showPosition(binding.pager.getCurrentItem());
        // A single file cannot be swiped away from.
        binding.pager.setUserInputEnabled(files.size() > 1);

        // Comment mode is off unless the caller sets this extra; when it is off the bar is gone
        // and back behaves normally.
        boolean commentView = getIntent().getBooleanExtra("KEY_COMMENTVIEW", false);
        binding.commentBar.setVisibility(commentView ? View.VISIBLE : View.GONE);
        if (commentView) {
            binding.messageInput.setText(getIntent().getStringExtra("message"));
            binding.sendButton.setOnClickListener(v -> send());
            // Registered only in comment mode, with this activity as lifecycle owner. It replaces
            // the normal back, so the typed message is returned with 137 instead of being lost.
            getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    setResult(137, new Intent().putExtra("message", binding.messageInput.getText().toString()));
                    finish();
                }
            });
        }
    }

    private void showPosition(int position) {
        // Positions are zero-based, so position 2 of five files shows "3/5".
        binding.positionText.setText((position + 1) + "/" + files.size());
    }

    private void send() {
        // Collects the URL of every file in list order, not only the one on screen, so the caller
        // gets back the whole list it passed in.
        ArrayList<String> uris = new ArrayList<>();
        for (MultimediaFile file : files) {
            uris.add(file.getUrl());
        }
        Intent data = new Intent();
        data.putStringArrayListExtra("uri", uris);
        data.putExtra("message", binding.messageInput.getText().toString());
        // 138 marks a send and 137 a back press; the caller tells them apart only by this result
        // code.
        setResult(138, data);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Releases every player created, including players whose pages were recycled, before the
        // base class tears down.
        for (MediaContainerFull player : players) {
            player.release();
        }
        super.onDestroy();
    }

    /** One page a file: an image, or a video that plays when its play button is tapped. */
    private class PageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * View types chosen in getItemViewType from the file's extension; a file that AppUtils
         * does not count as an image gets a video page.
         */
        private static final int IMAGE = 0;
        private static final int VIDEO = 1;

        @Override
        public int getItemViewType(int position) {
            return AppUtils.isImageExtension(files.get(position).getExtension()) ? IMAGE : VIDEO;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View page;
            if (viewType == IMAGE) {
                // Pages are built in code rather than inflated; FIT_CENTER keeps the image's
                // aspect ratio inside the page.
                ImageView image = new ImageView(parent.getContext());
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                page = image;
            } else {
                MediaContainerFull player = new MediaContainerFull(parent.getContext());
                // Tracked at creation, not at binding, so each player is added once however many
                // files it shows after recycling.
                players.add(player);
                page = player;
            }
            page.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is enough to
            // hold the page view.
            return new RecyclerView.ViewHolder(page) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MultimediaFile file = files.get(position);
            // Branches on the view's class, which always matches the view type getItemViewType
            // chose for that position.
            if (holder.itemView instanceof MediaContainerFull) {
                ((MediaContainerFull) holder.itemView).bindMedia(new ListItemData(file.getUrl(), 0, 0));
            } else {
                ImageLoader.with(getApplicationContext()).load(file.getUrl()).into((ImageView) holder.itemView);
            }
        }

        @Override
        public int getItemCount() {
            return files.size();
        }
    }
}
