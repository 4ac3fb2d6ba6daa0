/*
 * A frame that holds exactly one day's text view, centred and full width.
 */
package cellviews;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A day's cell that shows one text (the day's number, made by a cell factory).
 */
public class CellTextView extends FrameLayout {

    public CellTextView(Context context) {
        super(context);
    }

    public void setCellView(TextView text) {
        // Drops the previous text first so that a reused cell never stacks two views.
        removeAllViews();
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
