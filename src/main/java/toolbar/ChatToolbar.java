/*
 * Builds its three children in code, in a fixed horizontal order: a 32dp icon, a title that takes
 * all the remaining width, and a 12dp availability dot. The icon is loaded from a url and can be
 * tinted. The dot is exposed as a plain ImageView, so the caller draws the availability itself.
 */
package toolbar;

import android.content.Context;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import app.util.DeviceInfo;
import app.util.ImageLoader;

/**
 * The action bar's custom view of an area or chat: its icon, its title and, in a one-to-one chat,
 * the other member's availability.
 */
public class ChatToolbar extends LinearLayout {
    /** Told when the user asks for the list of areas from the toolbar's anchor view. */
    public interface AreaSelectListener {
        void onAreaSelect(View anchor, ArrayList areas);
    }

    private final ImageView icon;
    private final TextView title;
    private final ImageView userAvailability;

    public ChatToolbar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int size = DeviceInfo.dpToPx(32);
        icon = new ImageView(context);
        addView(icon, new LayoutParams(size, size));
        title = new TextView(context);
        title.setSingleLine(true);
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setPadding(DeviceInfo.dpToPx(8), 0, DeviceInfo.dpToPx(8), 0);
        // A width of 0 with weight 1 makes the title fill the space the icon and dot leave. Being
        // single-line with an end ellipsis, a long title is cut short rather than pushing the dot
        // out.
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        userAvailability = new ImageView(context);
        int dot = DeviceInfo.dpToPx(12);
        addView(userAvailability, new LayoutParams(dot, dot));
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setIcon(String url) {
        // A new ImageLoader is made on every call, each targeting the same icon view.
        new ImageLoader(getContext()).target(icon).loadUrl(url);
    }

    /** Tints the icon with the colour; 0 shows it untinted. */
    public void setIconColor(int color) {
        if (color == 0) {
            icon.clearColorFilter();
        } else {
            // SRC_IN keeps the icon's shape and alpha and replaces only its colour, so transparent
            // areas stay transparent.
            icon.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }

    public ImageView getUserAvailabilityView() {
        return userAvailability;
    }
}
