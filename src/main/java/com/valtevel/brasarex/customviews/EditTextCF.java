/*
 * Edit text that, when inflated from XML, replaces any text or hint attribute starting with "#" by
 * the localized string named by the rest, and always sets extra line spacing.
 */
package com.valtevel.brasarex.customviews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.l_2;

import app.util.LocalizedStrings;

public class EditTextCF extends l_2 {

    private String fontName;
    private FontSpan fontSpan;

    public EditTextCF(Context context, AttributeSet attrs) {
        super(context, attrs);

        applyXmlText(attrs);
    }

    private void applyXmlText(AttributeSet attrs) {
        // Layout previews skip the lookups, and an absent attribute reads as null and is left
        // alone. For example, android:hint="#SEARCH" becomes LocalizedStrings.get("SEARCH").
        if (!isInEditMode()) {
            String text = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "text");
            String hint = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "hint");
            if (text != null && text.startsWith("#")) {
                setText(LocalizedStrings.get(text.substring(1)));
            }
            if (hint != null && hint.startsWith("#")) {
                setHint(LocalizedStrings.get(hint.substring(1)));
            }

            // Built from the raw attribute values, including any "#" prefix, not from the
            // localized results.
            fontSpan = new FontSpan(text, hint);
        }

        // Adds 5 px between lines with a multiplier of 1.
        setLineSpacing(5, 1);
    }

    public String getFontName() {
        return fontName;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

}
