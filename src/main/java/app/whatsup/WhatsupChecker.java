/*
 * Decides from a what's-up response whether the popup screen should open, and if so starts it with
 * the whole response as the "whatsup" extra. shouldShow returns true only when it has started the
 * screen. The view hears the result only when the activity is a BaseActivity.
 */
package app.whatsup;

import android.app.Activity;
import android.content.Intent;

import com.valtevel.brasarex.dto.response.ResponseWhatsup;
import com.valtevel.brasarex.ui.whatsup.WhatsupActivity;

import app.ui.base.BaseActivity;

/**
 * Opens the what's-up popup when the response holds anything to show: surveys, legal texts, a
 * forced password change, posts, processes or an organisation disconnection.
 */
public class WhatsupChecker {

    public static final int REQUEST_WHATSUP = 149;

    private final Activity activity;

    public WhatsupChecker(Activity activity) {
        this.activity = activity;
    }

    public boolean shouldShow(ResponseWhatsup response, WhatsupView view) {
        if (response == null || !hasContent(response)) {
            return false;
        }
        Intent intent = new Intent(activity, WhatsupActivity.class);
        intent.putExtra("whatsup", response);
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).launcher.launch(intent,
                    result -> view.handleActivityResult(REQUEST_WHATSUP, result.getData()));
        } else {
            // Any other activity gets no result back, so the view is never called on this path.
            activity.startActivity(intent);
        }
        return true;
    }

    private static boolean hasContent(ResponseWhatsup response) {
        // Password expiry counts only when the flag is exactly 1. A list counts only when it is
        // non-null and non-empty.
        return !isEmpty(response.getSurveys()) || !isEmpty(response.getLegalTexts())
                || response.getPasswordExpired() == 1 || !isEmpty(response.getPosts())
                || !isEmpty(response.getPrivatePosts()) || !isEmpty(response.getProcesses())
                || response.isOrganizationDisconnected();
    }

    private static boolean isEmpty(java.util.List list) {
        return list == null || list.isEmpty();
    }
}
