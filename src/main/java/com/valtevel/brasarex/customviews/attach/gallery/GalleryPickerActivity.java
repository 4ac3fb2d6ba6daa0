/*
 * Hosts a tabbed media picker whose pages come from GalleryPagerAdapter. onCreate reads two limits
 * and two media-type flags from the launching intent and counts the enabled types into tabCount.
 * It then passes all of these values to the adapter. Two tabs are always added to the TabLayout,
 * but the strip is hidden when exactly one type is enabled. A page-change listener moves the
 * selected tab when the pager is swiped, and the tab listener moves the pager when a tab is
 * tapped, so the two stay in step.
 */
package com.valtevel.brasarex.customviews.attach.gallery;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.balearia.bebalearia.R;
import com.google.android.material.tabs.TabLayout;
import com.valtevel.brasarex.BaseActivity;
import com.valtevel.brasarex.databinding.GalleryPickerBinding;
import com.valtevel.brasarex.utils.StringUtils;
import com.valtevel.brasarex.utils.ThemeColors;
import deobfuscation.strings.core.StringDecoder;

public class GalleryPickerActivity extends BaseActivity {

    /**
     * Both limits are only forwarded to the adapter; this activity applies neither of them itself.
     */
    private int firstLimit;
    private int secondLimit;
    private boolean allowImages;
    private boolean allowVideos = false;

    /**
     * Ranges from 0 to 2. It is computed once in onCreate and passed to the adapter together with
     * the flags it was derived from.
     */
    private int tabCount = 0;

    /**
     * Tints the back icon with the theme's primary colour, whereas onCreate tints it white. It
     * does nothing when there is no action bar.
     */
    public void updateBackIcon() {
        androidx.appcompat.app.ActionBar actionBar = sf();
        if (actionBar != null) {
            Drawable imgClose = getResources().getDrawable(R.drawable.ic_action_back);
            imgClose.setColorFilter(ThemeColors.primaryColor, PorterDuff.Mode.SRC_ATOP);
            actionBar.E(imgClose);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        updateBackIcon();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        GalleryPickerBinding binding = GalleryPickerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        firstLimit = getIntent().getIntExtra(StringDecoder.decode(1526529296064639998L), 0);
        secondLimit = getIntent().getIntExtra(StringDecoder.decode(1526529248819999742L), 0);
        allowImages = getIntent().getBooleanExtra(StringDecoder.decode(1526529201575359486L), false);
        allowVideos = getIntent().getBooleanExtra(StringDecoder.decode(1526529150035751934L), false);

        // Example: images allowed and videos not gives tabCount 1, which hides the tab strip
        // below; both allowed gives 2, and both tabs show.
        if(allowImages) tabCount++;
        if(allowVideos) tabCount++;

        applyThemeColor(ThemeColors.primaryColor);

        Toolbar toolbar = binding.toolbar;
        toolbar.setTitleTextColor(Color.WHITE);
        Af(toolbar);

        androidx.appcompat.app.ActionBar actionBar = sf();

        if (actionBar != null) {
            String header = StringUtils.localize(StringDecoder.decode(1526529098496144382L));
            actionBar.I(header);
            actionBar.u(new ColorDrawable(ThemeColors.primaryColor));
            Drawable imgClose = getResources().getDrawable(R.drawable.ic_action_back);
            imgClose.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            actionBar.E(imgClose);
            actionBar.z(true);
            actionBar.x(true);
            actionBar.C(1.0f);

        }

        TabLayout tabLayout = binding.tabLayout;
        TabLayout.Tab galeria = tabLayout.z();
        galeria.t(StringUtils.localize(StringDecoder.decode(1526529064136406014L)));
        tabLayout.e(galeria);

        TabLayout.Tab video = tabLayout.z();
        video.t(StringUtils.localize(StringDecoder.decode(1526529034071634942L)));
        tabLayout.e(video);

        tabLayout.setSelectedTabIndicatorColor(ThemeColors.primaryColor);
        tabLayout.M(Color.parseColor(StringDecoder.decode(1526529004006863870L)), ThemeColors.primaryColor);

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        // Only a single-type picker hides the strip; a tabCount of 0 or 2 leaves it visible.
        if(tabCount == 1) {
            tabLayout.setVisibility(View.GONE);
        }

        final ViewPager viewPager = binding.viewPager;
        final GalleryPagerAdapter adapter = new GalleryPagerAdapter(getSupportFragmentManager(), tabCount, firstLimit, secondLimit, allowImages, allowVideos);
        viewPager.setAdapter(adapter);
        viewPager.c(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        // Tab positions are used directly as pager indices, so tab order must match the adapter's
        // page order. Only one of the three callbacks moves the pager; the other two are empty.
        tabLayout.setOnTabSelectedListener(new TabLayout.d_2() {
            @Override
            public void b(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.g());
            }

            @Override
            public void a(TabLayout.Tab tab) {

            }

            @Override
            public void c(TabLayout.Tab tab) {

            }
        });

    }
}
