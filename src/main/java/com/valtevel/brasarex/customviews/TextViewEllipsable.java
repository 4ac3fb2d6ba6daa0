/*
 * Shows at most four lines ending in an ellipsis and switches between that and the full text on
 * toggle.
 */
package com.valtevel.brasarex.customviews;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

/**
 * A text cut to a few lines with an ellipsis; a tap shows all of it.
 */
public class TextViewEllipsable extends TextViewCF {
    private static final int COLLAPSED_LINES = 4;

    public TextViewEllipsable(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMaxLines(COLLAPSED_LINES);
        setEllipsize(TextUtils.TruncateAt.END);
    }

    /** Shows the whole text, or cuts it again. */
    public void toggle() {
        // Any limit other than four counts as expanded, so a call then collapses back to four
        // lines.
        setMaxLines(getMaxLines() == COLLAPSED_LINES ? Integer.MAX_VALUE : COLLAPSED_LINES);
    }
}
