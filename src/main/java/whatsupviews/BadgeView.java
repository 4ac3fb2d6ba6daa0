/*
 * Centres one padded 18sp text in the primary colour and fills it with the count followed by the
 * localised pending label.
 */
package whatsupviews;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtevel.brasarex.utils.AppUtils;

import app.util.LocalizedStrings;

/**
 * The what's-up panel's heading: how many items wait for the user.
 */
public class BadgeView extends LinearLayout {
    private final TextView text;

    public BadgeView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        text = new TextView(context);
        // 12dp converted to pixels for the display's density.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        text.setPadding(padding, padding, padding, padding);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        text.setTextColor(AppUtils.primaryColor);
        addView(text);
    }

    public void bind(int count, String id) {
        // The presenter passes whatsup as the id, which ends up in the view tag.
        setTag(id);
        text.setText(count + " " + LocalizedStrings.get("WHATSUP_PENDING"));
    }
}
