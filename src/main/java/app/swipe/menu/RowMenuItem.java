/*
 * A text view whose text is centred and whose title, colour and size setters pass straight to the
 * text view's own setters.
 */
package app.swipe.menu;

import android.content.Context;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * One action of a RowMenu: its title on its background, a fixed width wide.
 */
public class RowMenuItem extends AppCompatTextView {
    public RowMenuItem(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    public void setTitle(String title) {
        setText(title);
    }

    public void setTitleColor(int color) {
        setTextColor(color);
    }

    public void setTitleSize(int size) {
        // The int is widened to a float, and the one-argument setTextSize reads it as scaled
        // pixels (sp).
        setTextSize(size);
    }
}
