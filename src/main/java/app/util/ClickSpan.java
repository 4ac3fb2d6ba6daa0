/*
 * Colours a stretch of text and, when it is tapped, reports either that text or a fixed index to a
 * required listener.
 */
package app.util;

import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

public class ClickSpan extends ClickableSpan {

    private final int color;
    private int index;
    private OnSpanClickListener listener;

    public ClickSpan(int color, OnSpanClickListener listener, int index) {
        this.color = color;
        this.listener = listener;
        this.index = index;
        // Fields are set first, but a null listener still fails construction.
        if (listener == null)
            throw new RuntimeException("constructor, click listener not specified. Are you sure you " +
                    "need to use this class?");
    }

    public interface OnSpanClickListener {
        void onTextClick(String span);

        void onIndexClick(int index);
    }

    @Override
    public void onClick(View widget) {
        // The span looks up its own bounds in the widget's current text, which therefore must be
        // Spanned.
        Spanned s = (Spanned) ((TextView) widget).getText();
        final int start = s.getSpanStart(this);
        final int end = s.getSpanEnd(this);
        // An index of -1 means report the tapped text; any other value is passed through
        // unchanged.
        if (index == -1)
            listener.onTextClick(s.subSequence(start, end).toString());
        else
            listener.onIndexClick(index);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(color);
    }
}
