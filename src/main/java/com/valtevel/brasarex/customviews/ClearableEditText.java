/*
 * Shows a clear icon at the end of the field only while it holds text, kept in step by a text
 * watcher. A tap released over that icon empties the field, calls the optional OnClearListener and
 * consumes the event; any other touch gets normal editing.
 */
package com.valtevel.brasarex.customviews;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

/**
 * A search field with a clear button at its end while it holds text; the button empties the field
 * and tells the listener.
 */
public class ClearableEditText extends AppCompatEditText {

    public interface OnClearListener {
        void onClear();
    }

    private OnClearListener listener;
    private final Drawable clearIcon;

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        clearIcon = ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel);
        // Bounds are set by hand because setCompoundDrawablesRelative draws with the drawable's
        // own bounds, which would otherwise be empty.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, including the setText("") of a clear, so the icon goes away
                // as soon as the field is empty.
                setCompoundDrawablesRelative(null, null, s.length() > 0 ? clearIcon : null, null);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void setListener(OnClearListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The hit zone is the icon's width in from the end padding: with width 600, end padding 20
        // and a 48 px icon, a release at x 532 or more clears. A release elsewhere, or on an empty
        // field, falls through to the base class.
        if (event.getAction() == MotionEvent.ACTION_UP && length() > 0
                && event.getX() >= getWidth() - getPaddingEnd() - clearIcon.getIntrinsicWidth()) {
            setText("");
            if (listener != null) {
                listener.onClear();
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
