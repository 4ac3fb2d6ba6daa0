/*
 * Builds a share card at runtime: a styled multi-line text block plus an optional image, taken
 * from a link preview or from a Story post. bind either draws a preview it is given, or shows a
 * loading placeholder and asks PreviewLoader for one; onPreviewLoaded then removes the placeholder
 * and draws the result, while failureCall hides the card. bindPreview and setPost build a
 * SpannableStringBuilder segment by segment and pass it to addContentRow, which picks the image
 * view and has layoutRows constrain it against the text. Each call adds new child views, and only
 * the loading placeholder is ever removed.
 */
package com.valtevel.brasarex.customviews.share;

import app.ui.base.BaseActivity;
import app.util.ApiUrls;
import app.util.DateUtils;
import app.util.DeviceInfo;
import app.util.ImageLoader;

import brasarex.cache.CacheKeys;
import brasarex.preview.PreviewLoader;
import brasarex.share.PairCallback;
import brasarex.share.ShareOption;

import com.valtevel.brasarex.R;
import com.valtevel.brasarex.utils.AppUtils;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.bumptech.glide.request.RequestOptions;
import com.valtevel.brasarex.beans.Story;
import com.valtevel.brasarex.customviews.RoundedImageView;
import com.valtevel.brasarex.dto.response.ResponsePreview;
import com.valtevel.brasarex.utils.exceptions.HappyException;

public class ShareView extends ConstraintLayout implements PreviewLoader.Callback {

    /**
     * Replaced on each bind and told about every successful remote load; may be null.
     */
    private PairCallback listener;

    public ShareView(Context context) {
        super(context);
        init();
    }

    public ShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Each span helper covers from start to the builder's current end, so it must run right after
     * its segment is appended; the exclusive flags keep later appended text out of the span.
     */
    private void applyBoldSpan(SpannableStringBuilder builder, int start) {
        builder.setSpan(new StyleSpan(Typeface.BOLD), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private void applyColorSpan(SpannableStringBuilder builder, int color, int start) {
        builder.setSpan(new ForegroundColorSpan(color), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Returns the length before the newline, so the next segment's spans also cover its leading
     * newline. On an empty builder nothing is added and 0 is returned, so the first segment never
     * starts with a blank line; after a title "Hi" the next segment starts at 2, where its "\n"
     * sits.
     */
    private int appendLineBreak(SpannableStringBuilder builder) {
        int start = builder.length();
        if (start != 0) {
            builder.append("\n");
        }
        return start;
    }

    private void applyRelativeSizeSpan(SpannableStringBuilder builder, int start, float f) {
        builder.setSpan(new RelativeSizeSpan(f), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * With no image view nothing is constrained. When columnLeft is true the image spans the full
     * width at the top and the text sits below it; otherwise the image sits at the top start and
     * the text to its right, sharing its top and bottom. The text end is pinned to the parent in
     * both cases, which with its zero width fills the remaining space.
     */
    private void layoutRows(View mTextView, View mColumnView, boolean columnLeft) {
        if (mColumnView != null) {
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.f(ShareView.this);

            constraintSet.connect(mColumnView.getId(), ConstraintSet.TOP, getId(), ConstraintSet.TOP);
            constraintSet.connect(mColumnView.getId(), ConstraintSet.START, getId(), ConstraintSet.START);
            if (columnLeft) {
                constraintSet.connect(mColumnView.getId(), ConstraintSet.END, getId(), ConstraintSet.END);
                constraintSet.connect(mTextView.getId(), ConstraintSet.TOP, mColumnView.getId(), ConstraintSet.BOTTOM);
                constraintSet.connect(mTextView.getId(), ConstraintSet.START, getId(), ConstraintSet.START);
            } else {
                constraintSet.connect(mTextView.getId(), ConstraintSet.TOP, mColumnView.getId(), ConstraintSet.TOP);
                constraintSet.connect(mTextView.getId(), ConstraintSet.START, mColumnView.getId(), ConstraintSet.END);
                constraintSet.connect(mTextView.getId(), ConstraintSet.BOTTOM, mColumnView.getId(), ConstraintSet.BOTTOM);
            }
            constraintSet.connect(mTextView.getId(), ConstraintSet.END, getId(), ConstraintSet.END);

            constraintSet.c(ShareView.this);
        }
    }

    /**
     * Full-width image whose height follows the preview's width and height once its own width is
     * known. addContentRow only calls this with a non-empty image.
     */
    private View addImageBelow(String image, int width, int height) {
        RoundedImageView leftView = new RoundedImageView(getContext());
        leftView.setId(View.generateViewId());

        if (!TextUtils.isEmpty(image)) {
            leftView.setCornerRadii(DeviceInfo.dpToPx(4), DeviceInfo.dpToPx(4), 0, 0);

            // Loading and the height fix-up only happen while the host is a BaseActivity that is
            // neither finishing nor destroyed; otherwise the view keeps wrap-content height and no
            // image.
            if ((getContext() instanceof BaseActivity) && (!((BaseActivity) getContext()).isFinishing() && !((BaseActivity) getContext()).isDestroyed())) {
                ImageLoader.with(getContext().getApplicationContext())
                        .load(image)
                        .into(leftView);

                leftView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself first, so the height is computed once, from
                        // the first layout that gives the view a real width; the params it changes
                        // are set below, before any layout pass.
                        leftView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        leftView.getLayoutParams().height = AppUtils.computeScaledSize(
                                leftView.getWidth(), width, height);
                    }
                });
            }

            leftView.setLayoutParams(new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT));
        }
        addView(leftView);
        return leftView;
    }

    /**
     * Side image beside the text: rounded gives a 70dp view with full radii, 10dp padding and a
     * 70dp image request; otherwise a 100dp square. An empty image leaves a zero-width, 100dp-high
     * view with nothing loaded.
     */
    private View addAvatarView(String image, boolean rounded) {
        RoundedImageView leftView = new RoundedImageView(getContext());
        leftView.setId(View.generateViewId());

        int width = 0;
        int height = DeviceInfo.dpToPx(100);

        if (!TextUtils.isEmpty(image)) {
            if (rounded) {
                int w = DeviceInfo.dpToPx(100);
                leftView.setCornerRadii(w, w, w, w);
                width = DeviceInfo.dpToPx(70);
                height = DeviceInfo.dpToPx(70);

                if (getContext() instanceof BaseActivity)
                    ImageLoader.with(getContext().getApplicationContext())
                            .load(image)
                            .apply(new RequestOptions().override(DeviceInfo.dpToPx(70),
                                    DeviceInfo.dpToPx(70)))
                            .into(leftView);

                leftView.setPadding(DeviceInfo.dpToPx(10), DeviceInfo.dpToPx(10), DeviceInfo.dpToPx(10),
                        DeviceInfo.dpToPx(10));
            } else {
                width = DeviceInfo.dpToPx(100);
                height = DeviceInfo.dpToPx(100);
                leftView.setCornerRadii(DeviceInfo.dpToPx(4), 0, DeviceInfo.dpToPx(4), 0);
                if ((getContext() instanceof BaseActivity) && (!((BaseActivity) getContext()).isFinishing()
                        && !((BaseActivity) getContext()).isDestroyed()))
                    ImageLoader.with(getContext().getApplicationContext())
                            .load(image)
                            .apply(new RequestOptions().c())
                            .into(leftView);
            }
        }

        leftView.setLayoutParams(new ConstraintLayout.LayoutParams(width, height));
        addView(leftView);
        return leftView;
    }

    /**
     * The zero width means match-constraints, so the text's horizontal size comes wholly from the
     * start and end constraints layoutRows sets; height is fixed at 94dp and overflow is
     * ellipsized at the end.
     */
    private View addTextView(SpannableStringBuilder content) {
        TextView mTextView = new TextView(getContext());
        mTextView.setId(View.generateViewId());
        mTextView.setText(content, TextView.BufferType.SPANNABLE);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mTextView.setPadding(DeviceInfo.dpToPx(4), DeviceInfo.dpToPx(4), DeviceInfo.dpToPx(4), DeviceInfo.dpToPx(4));
        mTextView.setEllipsize(TextUtils.TruncateAt.END);
        mTextView.setGravity(Gravity.CENTER_VERTICAL);
        int height = DeviceInfo.dpToPx(94);
        mTextView.setLayoutParams(new ConstraintLayout.LayoutParams(0, height));
        addView(mTextView);
        return mTextView;
    }

    private void init() {
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.bg_common_rounded,
                null));

        // The card needs a real id because layoutRows connects children to getId(); with NO_ID
        // those constraints would have no parent to point at.
        if (getId() == View.NO_ID) {
            setId(View.generateViewId());
        }

        setLayoutParams(layoutParams);
    }

    /**
     * No images gives text only; an image with no column image gives a side image, e.g. image
     * "a.jpg" and columnImage "" call addAvatarView with columnLeft false; any column image gives
     * a full-width image above the text and image is ignored. width and height are used only for
     * the column image.
     */
    private void addContentRow(SpannableStringBuilder sb, String image, String columnImage,
                               boolean rounded, int width, int height) {
        View mColumnView = null;
        View mTextView;
        boolean columnLeft = false;
        if (TextUtils.isEmpty(image) && TextUtils.isEmpty(columnImage)) {
            mTextView = addTextView(sb);
        } else {
            if (TextUtils.isEmpty(columnImage)) {
                mColumnView = addAvatarView(image, rounded);
            } else {
                columnLeft = true;
                mColumnView = addImageBelow(columnImage, width, height);
            }
            mTextView = addTextView(sb);
        }

        layoutRows(mTextView, mColumnView, columnLeft);
    }

    private void bindPreview(ResponsePreview preview, boolean fromCache) {
        SpannableStringBuilder sb = new SpannableStringBuilder();

        if (!TextUtils.isEmpty(preview.getTitle())) {
            sb.append(preview.getTitle());
            applyColorSpan(sb, ContextCompat.getColor(getContext(), R.color.common_text_dark), 0);
            applyBoldSpan(sb, 0);
        }

        if (!TextUtils.isEmpty(preview.getDescription())) {
            int start = appendLineBreak(sb);
            Spanned description = Html.fromHtml(preview.getDescription());
            sb.append(description);
            applyColorSpan(sb, getContext().getResources().getColor(R.color.common_grey_light), start);
            applyRelativeSizeSpan(sb, start, 0.9f);
        }

        if (!TextUtils.isEmpty(preview.getSite())) {
            int start = appendLineBreak(sb);
            sb.append(preview.getSite());
            applyColorSpan(sb, getContext().getResources().getColor(R.color.common_grey_light), start);
            applyRelativeSizeSpan(sb, start, 0.8f);
        }

        String image = "";
        String columnImage = "";

        // Only a non-zero type that did not come from cache gets the full-width column image; type
        // 0 or a cached preview gets the 100dp square beside the text. A type 1 preview fetched
        // remotely goes above the text, the same one with fromCache true beside it.
        if ((preview.getType() != 0) && !fromCache) {
            columnImage = preview.getImage();
        } else {
            image = preview.getImage();
        }

        addContentRow(sb, image, columnImage, false, preview.getImageWidth(),
                preview.getImageHeight());
    }

    private void removeLoadingView() {
        for (int i = 0 ; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getId() == 998146518) {
                removeView(child);
            }
        }
    }

    public void bind(String idKey, ShareOption option) {
        listener = option.getCallback();
        if (option.getClickListener() != null) setOnClickListener(option.getClickListener());
        if (option.getPreview() != null) {
            // A preview with no site gets the shared URL's host written into it, changing the
            // preview object the option holds.
            if (TextUtils.isEmpty(option.getPreview().getSite())) {
                Uri uri = Uri.parse(option.getUrl());
                option.getPreview().setSite(uri.getHost());
            }
            bindPreview(option.getPreview(), option.isFromCache());
        }
        else {
            //remote request
            String url = ApiUrls.getPreviewUrl(
                    idKey,
                    option.getUrl(),
                    DeviceInfo.getDeviceWidth(getContext()),
                    DeviceInfo.getDeviceHeight(getContext())
            );

            LayoutInflater layoutInflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rootView = layoutInflater.inflate(R.layout.partial_loading, null);
            rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            rootView.setId(998146518);
            addView(rootView);

            // The shared URL travels in the bundle because the callback is given the request URL;
            // onPreviewLoaded reads it back for the cache key and the fallback preview.
            Bundle data = new Bundle();
            data.putString("key_url", option.getUrl());
            PreviewLoader.load(url, data, this);
        }
    }

    @Override
    public void onPreviewLoaded(ResponsePreview response, Bundle data, String url) {
        String keyUrl = data.getString("key_url");

        if (response != null) {
            // The listener is told before the card is drawn, with the request URL and a cache key
            // made from the shared URL.
            if (listener != null) {
                listener.onResponse(url, CacheKeys.fromUrl(keyUrl));
            }

            removeLoadingView();
            bindPreview(response, false);
        } else {
            removeLoadingView();
            // With no response the card still shows a minimal preview built from the shared URL
            // instead of staying on the loading view.
            response = new ResponsePreview("", "", keyUrl);
            bindPreview(response, false);
        }
    }

    @Override
    public void failureCall(HappyException exception) {
        removeLoadingView();
        setVisibility(View.GONE);
    }

    public void setPost(Story post) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        boolean avatar = true;
        String image = "";
        // No images, or two or fewer, show the poster's image as a rounded avatar; three or more
        // show the first post image as a square. A post with 3 images uses images.get(0) with
        // avatar false; one with 2 uses getUserImage().
        if (post.getImages() == null || post.getImages().size() <= 2) {
            image = post.getUserImage();
        } else {
            image = post.getImages().get(0);
            avatar = false;
        }

        sb.append(post.getUserName());
        applyColorSpan(sb, ContextCompat.getColor(getContext(), R.color.common_text_dark), 0);
        applyBoldSpan(sb, 0);

        // The sender line appears only when both its id and its name are set.
        if (post.getUserSendId() != null && post.getUserSendName() != null) {
            int start = appendLineBreak(sb);
            sb.append(post.getUserSendName());
            applyColorSpan(sb, ContextCompat.getColor(getContext(), R.color.common_text_dark), start);
            applyBoldSpan(sb, start);
        }

        if (!TextUtils.isEmpty(post.getTitle())) {
            int start = appendLineBreak(sb);
            sb.append(post.getTitle());
            applyColorSpan(sb, AppUtils.primaryColor, start);
            applyBoldSpan(sb, start);
        }


        if (!TextUtils.isEmpty(post.getDateUtc())) {
            int start = appendLineBreak(sb);
            sb.append(DateUtils.formatDate(post.getDateUtc()));
            applyColorSpan(sb, getContext().getResources().getColor(R.color.common_grey_light), start);
            applyRelativeSizeSpan(sb, start, 0.8f);
        }

        if (!TextUtils.isEmpty(post.getText())) {
            int start = appendLineBreak(sb);
            sb.append(post.getText());
            applyColorSpan(sb, getContext().getResources().getColor(R.color.common_grey_light), start);
            applyRelativeSizeSpan(sb, start, 0.8f);
        }

        // The column image is always empty here, so a post never gets the full-width image; an
        // empty user image leaves a text-only row.
        addContentRow(sb, image, "", avatar, 0, 0);
    }

}
