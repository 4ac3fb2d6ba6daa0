/*
 * Builds one tappable label per server mood inside the view's mood row and reports a tap to its
 * listener. The sending flag ties the steps together. pick sets it, fades the content and hands
 * the mood on, then ignores further taps until the owner reports the outcome. onSendSuccess closes
 * the view, while onSendError shows the content again so another mood can be picked.
 */
package mood;

import android.app.Activity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.annotations.SerializedName;
import com.valtevel.brasarex.R;
import com.valtevel.brasarex.beans.MoodSettings;
import com.valtevel.brasarex.utils.AppUtils;

import java.io.Serializable;

/**
 * One choice per mood in the view's mood row (R.id.mood_content_layout). A tap fades the content
 * and hands the mood on; once it is sent the view closes, and after an error it may be picked
 * again.
 */
public class MoodPicker {

    /** A mood the server offers: its value, sent back, and the label shown for it. */
    public static class MoodItem implements Serializable {
        @SerializedName("value")
        private int value;
        @SerializedName("name")
        private String name = "";

        public int getValue() {
            return value;
        }

        public String getName() {
            return name;
        }
    }

    private final MoodPickerListener listener;
    private final LinearLayout row;
    /**
     * Stays true from a tap until onSendSuccess or onSendError is called. If neither is ever
     * called, every later tap is ignored.
     */
    private boolean sending;

    public MoodPicker(Activity activity, View view, MoodSettings settings, int selected, MoodPickerListener listener) {
        this.listener = listener;
        row = view.findViewById(R.id.mood_content_layout);
        // Converts 12 dp to pixels for the current screen, e.g. 24 px at density 2.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, activity.getResources().getDisplayMetrics());
        for (int i = 0; i < settings.getIcons().size(); i++) {
            MoodItem item = settings.getIcons().get(i);
            TextView choice = new TextView(activity);
            choice.setText(item.getName());
            choice.setGravity(Gravity.CENTER);
            choice.setPadding(padding, padding, padding, padding);
            choice.setTextColor(AppUtils.primaryColor);
            // Only the label at index selected starts marked; a value outside the list, such as
            // -1, marks none.
            choice.setSelected(i == selected);
            choice.setOnClickListener(v -> pick(v, item));
            // Width 0 with weight 1 gives every choice an equal share of the row.
            row.addView(choice, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
    }

    private void pick(View choice, MoodItem item) {
        if (sending) {
            return;
        }
        sending = true;
        for (int i = 0; i < row.getChildCount(); i++) {
            // Marks only the tapped label, clearing any earlier mark, the initial one included.
            row.getChildAt(i).setSelected(row.getChildAt(i) == choice);
        }
        listener.hideContent();
        listener.onMoodSelected(item);
    }

    public void onSendSuccess() {
        sending = false;
        listener.close();
    }

    public void onSendError() {
        sending = false;
        listener.showContent();
    }
}
