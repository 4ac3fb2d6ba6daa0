/*
 * Shows the platform info icon tinted with a colour resource, and binds a tap that passes the same
 * info object to the listener. clear() removes both the icon and the tap handler, so the view can
 * be reset before it is bound to a user with no info.
 */
package app.userinfo;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.valtevel.brasarex.beans.UserInfo;

/**
 * A list row's user-info button: shown for a user that has info, in the row's colour; a tap hands
 * the info to the listener.
 */
public class ContentSelectionHost extends AppCompatImageView {

    public interface ContentSelectionListener {
        void onUserInfo(UserInfo info);
    }

    public ContentSelectionHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showUserInfo(UserInfo info, int colorRes, ContentSelectionListener listener) {
        setImageResource(android.R.drawable.ic_dialog_info);
        // colorRes must be a colour resource id, not a colour value; ContextCompat resolves it to
        // ARGB, and an unknown id throws instead of tinting.
        setColorFilter(ContextCompat.getColor(getContext(), colorRes));
        // The lambda captures this info and listener, so a later call replaces both.
        setOnClickListener(v -> listener.onUserInfo(info));
    }

    public void clear() {
        // The drawable and the listener are dropped together, which leaves the view blank and no
        // longer answering taps.
        setImageDrawable(null);
        setOnClickListener(null);
    }
}
