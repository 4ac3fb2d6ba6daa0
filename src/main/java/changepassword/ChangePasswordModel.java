/*
 * Runs the password change and records its result on the device. changePassword reads the logged
 * user and builds a request URL from the hashed old and new passwords, the session token and
 * device data. It then hands a Bundle of user_code, user_id and password to ChangePasswordRequest,
 * with itself as listener. The request calls back onSuccess, which stores the hashed new password
 * and the user code under keys built from user_id, or failureCall, which reports the error.
 * setView must run first, because with no view both callbacks drop the result, including the local
 * writes.
 */
package changepassword;

import accountapi.ChangePasswordRequest;

import session.CacheKeys;
import session.SessionManager;

import analytics.AppPreferences;

import android.content.Context;
import android.os.Bundle;

import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.utils.AppUtils;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import app.util.ApiUrls;
import app.util.DeviceInfo;
import app.util.LocalizedStrings;

public class ChangePasswordModel implements ChangePasswordModelContract, ChangePasswordRequest.Listener {

    private final Context context;
    private ChangePasswordView view;
    private final SessionManager preferences;

    public ChangePasswordModel(Context context) {
        this.context = context;
        preferences = SessionManager.getInstance(context);
    }

    @Override
    public void onSuccess(Bundle args) {
        if (view != null) {
            view.finishLoading();

            // The key is "user_pass" plus the id, so id 42 gives "user_pass42". A missing id
            // leaves the suffix empty.
            AppPreferences.putString("user_pass" + args.getString("user_id", ""), AppUtils.md5(args.getString("password", "")));

            preferences.putString(CacheKeys.userCodeKey(args.getString("user_id", "")), args.getString("user_code", ""));

            view.onPasswordChanged();
        }
    }

    @Override
    public void setView(ChangePasswordView view) {
        this.view = view;
    }

    @Override
    public void changePassword(String oldPassword, String newPassword) {
        // With no logged user, no request is sent and the view is never put into loading.
        ResponseLogin user = getUserData();
        if (user != null) {
            String auth = preferences.getUserToken(user.getId());
            String email = AppPreferences.getString("user_mail" + user.getId()).toLowerCase();
            // The user code is the hash of the lowercased e-mail followed by the new password
            String password = AppUtils.md5(email + newPassword);
            String url = ApiUrls.changePasswordUrl(user.getSessionId(), AppUtils.md5(oldPassword), AppUtils.md5(newPassword), auth, password, DeviceInfo.getDeviceId(context), DeviceInfo.getAppVersion(context));

            Bundle args = new Bundle();
            args.putString("user_code", password);
            args.putString("user_id", user.getId());
            args.putString("password", newPassword);

            if (view != null) {
                view.showLoading(LocalizedStrings.get("LOADING"));
            }

            ChangePasswordRequest.send(url, args, this);
        }
    }

    @Override
    public void failureCall(HappyException ex) {
        if (view != null) {
            view.errorService(ex);
            view.finishLoading();
        }
    }

    @Override
    public ResponseLogin getUserData() {
        return ResponseLogin.loadInstance(context);
    }
}
