/*
 * Routes a tapped push's extras to one of two paths. If a user is logged in and the push names a
 * different non-empty user_id, a copy of the extras is held and the listener is asked to switch
 * accounts. Otherwise the item opens at once. acceptAccountChange later replays the held copy a
 * single time.
 */
package app.notification.popup;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.valtevel.brasarex.dto.response.ResponseLogin;

/**
 * Acts on the extras of a tapped push notification (put by FcmMessageListenerService and passed on
 * by the splash): one for the logged-in user opens its item; one for another user waits until
 * the user accepts the account change.
 */
public class NotificationPopup {

    private final Activity activity;
    private final NotificationPopupListener listener;
    private final boolean consumeExtras;
    private Bundle pending;

    /** consumeExtras: the notification keys are removed from the screen's intent once handled. */
    public NotificationPopup(Activity activity, NotificationPopupListener listener, boolean consumeExtras) {
        this.activity = activity;
        this.listener = listener;
        this.consumeExtras = consumeExtras;
    }

    public void processExtras(Bundle extras) {
        String type = extras.getString("type");
        if (TextUtils.isEmpty(type)) {
            return;
        }
        String userId = extras.getString("user_id");
        ResponseLogin login = ResponseLogin.loadInstance(activity);
        // With no stored login, or no user_id in the push, the item opens now.
        if (login != null && !TextUtils.isEmpty(userId) && !userId.equals(login.getId())) {
            // Held until acceptAccountChange; a later processExtras for yet another user replaces
            // it.
            pending = new Bundle(extras);
            listener.onUserChanged(userId, extras.getString("client_id"));
        } else {
            listener.handleNotificationType(type, extras.getString("identifier"), extras.getString("category"));
        }
        // Only type and identifier are removed, so a repeat call with the same intent finds no
        // type and returns early.
        if (consumeExtras && activity.getIntent() != null) {
            activity.getIntent().removeExtra("type");
            activity.getIntent().removeExtra("identifier");
        }
    }

    /** The user switched to the notification's account: its item is opened now. */
    public void acceptAccountChange() {
        if (pending != null) {
            Bundle extras = pending;
            // Cleared before the callback, so the held push opens at most once.
            pending = null;
            listener.handleNotificationType(extras.getString("type"), extras.getString("identifier"), extras.getString("category"));
        }
    }
}
