/*
 * Decides from the extras and the stored login whether to offer an account change, then passes the
 * answer to ItemClickListener through a two-button dialog. The target account's mail and password
 * come from AppPreferences under keys made by appending the user id, for example "user_mail" +
 * "42". Without a stored mail, nothing is shown. Both answers carry the same credentials and the
 * current menu type, so the listener can tell them apart only by which method is called.
 */
package tabs;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.utils.AppUtils;

import analytics.AppPreferences;
import app.util.LocalizedStrings;
import db.Credentials;
import dialogs.DialogUtils;

/**
 * Reads the extras of a notification that opened the main screen. A notification for another
 * stored account ("user_id") asks whether to change to it; the listener gets the answer.
 */
public class TabHelper {
    private final Activity activity;
    private final ItemClickListener listener;
    private final boolean askAlways;

    public TabHelper(Activity activity, ItemClickListener listener, boolean askAlways) {
        this.activity = activity;
        this.listener = listener;
        this.askAlways = askAlways;
    }

    public void applyExtras(Bundle extras) {
        String userId = extras.getString("user_id");
        ResponseLogin current = ResponseLogin.loadInstance(activity);
        // Returns early when there is no user id, no stored login, or the notification is for the
        // account already in use. askAlways turns off only the last of these checks, so the
        // question is asked even for the same account.
        if (TextUtils.isEmpty(userId) || current == null || (!askAlways && userId.equals(current.getId()))) {
            return;
        }
        String mail = AppPreferences.getString("user_mail" + userId);
        if (TextUtils.isEmpty(mail)) {
            return;
        }
        Credentials credentials = new Credentials(mail, AppPreferences.getString("user_pass" + userId));
        // Without a config, the menu type falls back to 0.
        int menuType = current.getConfig() != null ? current.getConfig().getMenuType() : 0;
        DialogUtils.showChoiceDialog(activity, LocalizedStrings.get("ACCOUNT_CHANGED"),
                AppUtils.fillPlaceholder(LocalizedStrings.get("ACCOUNT_CHANGED_MSG"), mail),
                LocalizedStrings.get("ACCEPT"), LocalizedStrings.get("CANCEL"),
                (dialog, which) -> listener.onItemClick(credentials, menuType),
                (dialog, which) -> listener.onItemSelected(credentials, menuType));
    }
}
