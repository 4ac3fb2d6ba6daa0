/*
 * Renders a small date badge by inflating its layout into itself at construction and keeping the
 * child views in a holder. Callers can show or hide the icon. setDate splits a date string with
 * AppUtils.parseDateParts, fills the day, month and year texts, and tints the day block with the
 * primary color.
 */
package com.valtevel.brasarex.customviews.event_view;

import databinding.DateEventSmallBinding;

import dates.DateParts;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valtevel.brasarex.customviews.TextViewCF;
import com.valtevel.brasarex.utils.AppUtils;

public class DateEventSmallView extends LinearLayout {

    private DateEventSmallBinding binding;
    private DateEventViews views;

    public DateEventSmallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Inflating with attachToRoot true makes this LinearLayout the direct parent of the layout's
     * content. The holder has to be built after inflation because it copies references out of the
     * binding.
     */
    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        binding = DateEventSmallBinding.inflate(inflater, this, true);

        views = new DateEventViews(binding);
    }

    public void setIconVisible(boolean visible) {
        if (visible) {
            views.iconView.setVisibility(View.VISIBLE);
        } else {
            // GONE, unlike INVISIBLE, also frees the icon's space in the row.
            views.iconView.setVisibility(View.GONE);
        }
    }

    public void setDate(String date) {
        DateParts dateParts = AppUtils.parseDateParts(date);

        // The tint is reapplied on every call, so a changed AppUtils.primaryColor shows up on the
        // next setDate.
        views.dayBackground.getBackground().setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);

        views.dayText.setText(dateParts.getDay());
        views.monthText.setText(dateParts.getMonth());
        views.yearText.setText(dateParts.getYear());
    }

    /**
     * Copies the binding's child references once, so the setters reach the views directly without
     * going through the binding.
     */
    public static class DateEventViews {
        ImageView iconView;
        LinearLayout dayBackground;
        TextViewCF dayText;
        TextViewCF monthText;
        TextViewCF yearText;

        public DateEventViews(DateEventSmallBinding binding) {
            this.dayBackground = binding.dayBackground;
            this.dayText = binding.dayText;
            this.monthText = binding.monthText;
            this.yearText = binding.yearText;
            this.iconView = binding.iconView;
        }
    }
}
