/*
 * Treats a TextView's layout text as a key: the constructors with attributes record it and show
 * its translation, and reloadText or refreshText show the translation again, for example after the
 * language changes.
 */
package com.valtevel.brasarex.customviews;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.util.LocalizedStrings;

/**
 * A TextView whose text in the layout is a translation key: it shows the translated text, and
 * reloadText shows it again from the current translation table.
 */
public class TextViewCF extends AppCompatTextView {
    private String textKey;

    public TextViewCF(Context context) {
        super(context);
    }

    public TextViewCF(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TextViewCF(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        CharSequence text = getText();
        if (!TextUtils.isEmpty(text)) {
            // Kept so every later reload uses the key rather than the text now shown, which is
            // already translated.
            textKey = text.toString();
            reloadText();
        }
    }

    public void refreshText() {
        reloadText();
    }

    public void reloadText() {
        // When a key exists this replaces any text set in code since; views built without a key
        // are left as they are.
        if (!TextUtils.isEmpty(textKey)) {
            setText(LocalizedStrings.get(textKey));
        }
    }
}
