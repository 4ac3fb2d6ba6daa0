/*
 * Reserves a fixed indent on each line of a span and draws a marker string at an offset that grows
 * with its nesting level.
 */
package app.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.LeadingMarginSpan;

public final class LeadingTextSpan implements LeadingMarginSpan {
    private final String text;
    private final int indent;
    private final int level;

    public LeadingTextSpan(int indent, int level, String string) {
        this.text = string;
        this.indent = indent;
        this.level = level;
    }

    @Override
    public int getLeadingMargin(boolean first) {
        return indent;
    }

    @Override
    public void drawLeadingMargin(Canvas c, Paint p, int x, int dir,
                                  int top, int baseline, int bottom,
                                  CharSequence text, int start, int end,
                                  boolean first, Layout l) {
        // Draws only on the line where the span begins, so wrapped lines keep the margin but show
        // no marker.
        if (((Spanned) text).getSpanStart(this) == start) {
            // Measured from 0 rather than x; indent 20 at level 2 draws at 40.
            int offset = indent * level;
            c.drawText(this.text, offset, baseline, p);
        }
    }
}
