/*
 * Picks at most one blocking message from a what's-up answer, with an organisation disconnection
 * taking precedence over an expired password, and shows it in a warning dialog.
 */
package whatsup;

import android.app.Activity;
import android.text.TextUtils;

import com.valtevel.brasarex.dto.response.ResponseWhatsup;

import app.util.LocalizedStrings;
import dialogs.DialogUtils;

/**
 * Shows what the what's-up answer asks the user to see at once: a disconnected organisation or an
 * expired password. The listener then keeps the answer.
 */
public class WhatsupHelper {
    private final Activity activity;

    public WhatsupHelper(Activity activity) {
        this.activity = activity;
    }

    /** True when a message was shown. */
    public boolean show(ResponseWhatsup data, WhatsupCallbacks listener) {
        String message = null;
        if (data.isOrganizationDisconnected()) {
            message = data.getOrganizationDisconnectionMsg();
        } else if (data.getPasswordExpired() == 1) {
            message = data.getPasswordExpiredMessage();
        }
        // No dialog appears for a null or empty message or while the activity is finishing; a
        // SchedulerListener hears about the message only when the dialog was shown.
        if (!TextUtils.isEmpty(message) && !activity.isFinishing()) {
            DialogUtils.showMessageDialog(activity, LocalizedStrings.get("WARNING"), message);
            if (listener instanceof SchedulerListener) {
                ((SchedulerListener) listener).onMessageShown(message);
            }
        }
        // The listener always gets the data, whether or not there was a message.
        listener.onWhatsupLoaded(data);
        // The result depends only on the message, so it is true even when a finishing activity
        // kept the dialog from appearing.
        return !TextUtils.isEmpty(message);
    }
}
