/*
 * Lays out an image above a centred message in a centred vertical column, for a list with no
 * items; showMessage and setContent set both, and show only makes the view visible.
 */
package com.valtevel.brasarex.customviews.empty_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * What a list shows when it has nothing: an image above a message.
 */
public class EmptyView extends LinearLayout {
    private final ImageView image;
    private final TextView message;

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        image = new ImageView(context);
        message = new TextView(context);
        message.setGravity(Gravity.CENTER);
        addView(image, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(message, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void showMessage(CharSequence text, int imageRes) {
        message.setText(text);
        // imageRes is a drawable resource id of the app.
        image.setImageResource(imageRes);
    }

    public void show() {
        // Changes visibility only; call showMessage or setContent first, or the column shows
        // nothing.
        setVisibility(VISIBLE);
    }

    public void setContent(String text, int imageRes) {
        message.setText(text);
        image.setImageResource(imageRes);
    }
}
