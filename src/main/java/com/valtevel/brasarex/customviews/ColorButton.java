/*
 * Gives a button centred white text without forced capitals, and lets a screen set a rounded fill
 * colour and a leading icon, either a drawable or one Glide loads from an address.
 */
package com.valtevel.brasarex.customviews;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * The screens' main action button: a rounded button filled with the given colour, white text and
 * an optional icon before the text.
 */
public class ColorButton extends AppCompatButton {

    public ColorButton(Context context) {
        super(context);
        init();
    }

    public ColorButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Shared by both constructors, so a button from code and one from a layout look the same; it
     * overrides any text colour or caps the layout sets.
     */
    private void init() {
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setAllCaps(false);
    }

    public void setColorButton(int color) {
        // A new drawable each call replaces the whole background, the layout's included; the 24 dp
        // radius is turned into pixels, so 48 px on a screen of density 2.
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        background.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        setBackground(background);
    }

    public void setOnButtonClickListener(View.OnClickListener listener) {
        setOnClickListener(listener);
    }

    public void setIcon(Drawable icon) {
        // Intrinsic bounds are used so a drawable from any source needs no sizing first; null
        // removes the icon.
        setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
    }

    /** The icon from its address, once loaded. */
    public void setIconUrl(String url) {
        Glide.with(getContext()).load(url).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                setIcon(resource);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
                // Glide calls this when it clears the target; the placeholder, which may be null,
                // replaces the loaded icon so the button stops drawing a drawable Glide may reuse.
                setIcon(placeholder);
            }
        });
    }
}
