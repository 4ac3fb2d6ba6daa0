/*
 * Once laid out, cuts a text that runs past its maximum lines and ends it with the given mark, so
 * the mark falls inside the last line shown.
 */
package com.valtevel.brasarex.customviews;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.AttributeSet;

/**
 * A text cut at its last line, when it has more lines than it may show, to end in a "read more"
 * mark.
 */
public class ReadMoreTextView extends TextViewCF {

    public ReadMoreTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The mark that ends the text when it is cut (the position is where it goes: 0, the end). */
    public void setReadMoreText(Spanned more, int position) {
        // Deferred with post, since the Layout and line count exist only once the view has been
        // laid out; with no layout yet nothing is cut.
        post(() -> {
            if (getLayout() != null && getLineCount() > getMaxLines()) {
                int end = getLayout().getLineEnd(getMaxLines() - 1);
                // The mark takes the place of the tail of the last allowed line: with the third
                // line ending at 120, a 150-character text and a 12-character mark, the text keeps
                // 0 to 108 and then the mark; the floor of 0 covers a mark longer than the kept
                // text.
                int cut = Math.max(0, Math.min(end, getText().length()) - more.length());
                setText(new SpannableStringBuilder(getText(), 0, cut).append(more));
            }
        });
    }

    public void addSpannable(Spanned more, int position) {
        setReadMoreText(more, position);
    }
}
