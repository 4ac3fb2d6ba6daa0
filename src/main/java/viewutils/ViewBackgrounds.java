/*
 * One static helper that shows text for a view.
 */
package viewutils;

import android.view.View;
import android.widget.Toast;

/**
 * Small hints shown over views.
 */
public final class ViewBackgrounds {
    private ViewBackgrounds() {
    }

    /** Shows the text as a hint for the view. */
    public static void showTooltip(View view, String text) {
        // Shows a short Toast that uses the view only for its Context, so the Toast is not placed
        // at the view.
        Toast.makeText(view.getContext(), text, Toast.LENGTH_SHORT).show();
    }
}
