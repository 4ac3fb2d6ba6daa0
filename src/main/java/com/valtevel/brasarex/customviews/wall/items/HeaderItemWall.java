/*
 * Builds a header row in code: a round avatar at the top-left, a title beside it and a tinted
 * badge subtitle at the top-right. The constructor creates the three children, gives each a fixed
 * id, then wires them together with a ConstraintSet. bind later fills them from a HeaderItem. The
 * title sits between avatar and badge and is biased to the start, so hiding the avatar moves the
 * title to the left.
 */
package com.valtevel.brasarex.customviews.wall.items;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.valtevel.brasarex.R;

import de.hdodenhof.circleimageview.CircleImageView;

import app.util.DeviceInfo;
import app.util.ImageLoader;

public class HeaderItemWall extends ConstraintLayout {
    private CircleImageView avatarView;
    private TextView subtitleView;
    private TextView titleView;

    /**
     * Immutable data for one bind call: an image URL (null or empty hides the avatar), styled
     * title text, badge text and the badge tint color.
     */
    public static class HeaderItem {
        private final String imageUrl;
        private final SpannableString titleText;
        private final String subtitle;
        private final int tintColor;

        public HeaderItem(String imageUrl, SpannableString titleText, String subtitle, int tintColor) {
            this.imageUrl = imageUrl;
            this.titleText = titleText;
            this.subtitle = subtitle;
            this.tintColor = tintColor;
        }

        public String getImageUrl() {
            return this.imageUrl;
        }

        public String getSubtitle() {
            return this.subtitle;
        }

        public int getTintColor() {
            return this.tintColor;
        }

        public SpannableString getTitle() {
            return this.titleText;
        }
    }

    public HeaderItemWall(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView();
    }

    /**
     * Must run after all three children are added, because clone(this) copies the children's
     * current layout params and connect refers to their ids. The avatar is pinned top and start,
     * the badge top and end, and the title top, with its start on the avatar's end and its end on
     * the badge's start (TOP=3, START=6, END=7).
     */
    private void applyConstraints() {
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this);
        constraintSet.connect(this.avatarView.getId(), 3, getId(), 3);
        constraintSet.connect(this.avatarView.getId(), 6, getId(), 6);
        constraintSet.connect(this.subtitleView.getId(), 3, getId(), 3);
        constraintSet.connect(this.subtitleView.getId(), 7, getId(), 7);
        constraintSet.connect(this.titleView.getId(), 3, getId(), 3);
        constraintSet.connect(this.titleView.getId(), 6, this.avatarView.getId(), 7);
        constraintSet.connect(this.titleView.getId(), 7, this.subtitleView.getId(), 6);
        // Clearing the LEFT side (1) and setting bias 0.0 keeps the wrap-content title next to the
        // avatar instead of centering it between its two anchors.
        constraintSet.clear(this.titleView.getId(), 1);
        constraintSet.setHorizontalBias(this.titleView.getId(), 0.0f);
        constraintSet.applyTo(this);
    }

    private void initAvatar() {
        this.avatarView = new CircleImageView(getContext());
        this.avatarView.setId(R.id.wallHeaderImageView);
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(DeviceInfo.dpToPx(34), DeviceInfo.dpToPx(34));
        // Stays hidden until bind gets a non-empty image URL. While it is GONE, ConstraintLayout
        // collapses it to a point, so the title starts near the parent's start edge.
        this.avatarView.setVisibility(View.GONE);
        this.avatarView.setLayoutParams(layoutParams);
        addView(this.avatarView);
    }

    private void initSubtitle() {
        this.subtitleView = new TextView(getContext());
        this.subtitleView.setId(R.id.wallHeaderSubtitleTextView);
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(-2, -2);
        this.subtitleView.setLayoutParams(layoutParams);
        this.subtitleView.setMinWidth(DeviceInfo.dpToPx(30));
        this.subtitleView.setMinHeight(DeviceInfo.dpToPx(30));
        this.subtitleView.setBackground(ResourcesCompat.getDrawable(getResources(), 2131230891, null));
        // Gravity 17 is CENTER, so short badge text sits in the middle of a background that is at
        // least 30dp by 30dp.
        this.subtitleView.setGravity(17);
        this.subtitleView.setTypeface(Typeface.DEFAULT_BOLD);
        this.subtitleView.setTextColor(ContextCompat.getColor(getContext(), 2131099698));
        addView(this.subtitleView);
    }

    private void initTitle() {
        this.titleView = new TextView(getContext());
        this.titleView.setId(R.id.wallHeaderTitleTextView);
        ViewGroup.MarginLayoutParams layoutParams = new ConstraintLayout.LayoutParams(-2, -2);
        layoutParams.setMargins(DeviceInfo.dpToPx(5), 0, DeviceInfo.dpToPx(5), 0);
        this.titleView.setLayoutParams(layoutParams);
        // Unit 2 is scaled pixels, so the 16 follows the user's font size setting.
        this.titleView.setTextSize(2, 16.0f);
        addView(this.titleView);
    }

    private void initView() {
        // ConstraintSet needs a real parent id (-1 is View.NO_ID) to anchor the children to this
        // layout, so one is generated when none was set.
        if (getId() == -1) {
            setId(View.generateViewId());
        }
        initAvatar();
        initSubtitle();
        initTitle();
        applyConstraints();
    }

    public void bind(HeaderItem headerItem) {
        // TextUtils.isEmpty treats null and "" alike, so both hide the avatar. Otherwise the image
        // is loaded through the application context and the avatar is shown.
        if (TextUtils.isEmpty(headerItem.getImageUrl())) {
            this.avatarView.setVisibility(View.GONE);
        } else {
            ImageLoader.with(getContext().getApplicationContext()).load(headerItem.getImageUrl()).into(this.avatarView);
            this.avatarView.setVisibility(View.VISIBLE);
        }
        this.titleView.setText(headerItem.getTitle());
        this.subtitleView.setText(headerItem.getSubtitle());
        // SRC_ATOP recolors the badge's background drawable and keeps its shape.
        this.subtitleView.getBackground().setColorFilter(headerItem.getTintColor(), PorterDuff.Mode.SRC_ATOP);
    }
}
