/*
 * A switch that translates its layout text and can change its checked state silently: it keeps its
 * own reference to the listener so it can take it off for one change and put it back.
 */
package com.valtevel.brasarex.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.text.TextUtils;
import android.widget.Switch;

import app.util.LocalizedStrings;

/**
 * A Switch that can be set without telling its listener: setChecked(checked, false). Its text, as
 * the layout gives it, is a key of the translation table.
 */
public class SwitchCF extends Switch {
    private OnCheckedChangeListener listener;
    private String textKey;

    public SwitchCF(Context context) {
        super(context);
    }

    public SwitchCF(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only the layout constructor records a key; a switch built with just a context keeps a
        // null key, and refreshText leaves its text alone.
        textKey = getText() == null ? null : getText().toString();
        refreshText();
    }

    /** The text the layout gives is a key of the translation table: shows its text. */
    public void refreshText() {
        if (!TextUtils.isEmpty(textKey)) {
            setText(LocalizedStrings.get(textKey));
        }
    }

    public void setCheckedState(boolean checked, boolean notify) {
        setChecked(checked, notify);
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        // Stored because the listener must be put back after a silent change.
        this.listener = listener;
        super.setOnCheckedChangeListener(listener);
    }

    public void setChecked(boolean checked, boolean notify) {
        if (notify) {
            setChecked(checked);
        } else {
            // Take off, set, put back: with notify false the listener misses exactly this change
            // and hears the next user toggle.
            super.setOnCheckedChangeListener(null);
            setChecked(checked);
            super.setOnCheckedChangeListener(listener);
        }
    }
}
