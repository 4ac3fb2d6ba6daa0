/*
 * Builds the intent that sends a registering user whose e-mail already has an account to
 * LoginActivity, passing the e-mail along.
 */
package users;

import android.content.Intent;

import app.ui.base.BaseActivity;

import com.valtevel.brasarex.beans.UserInfo;
import com.valtevel.brasarex.dto.response.ResponseRegisterVerification;
import com.valtevel.brasarex.ui.login.login.LoginActivity;

/**
 * Where a user who turns out to have an account goes from the registration screens.
 */
public class UserHelper {

    private final BaseActivity activity;

    public UserHelper(BaseActivity activity) {
        this.activity = activity;
    }

    /** The login screen, for the e-mail that already has an account. */
    public Intent buildLoginIntent(String email, UserInfo userInfo, ResponseRegisterVerification response) {
        Intent intent = new Intent(activity, LoginActivity.class);
        // The e-mail goes under the extra key "email", and it is the only extra set.
        intent.putExtra("email", email);
        return intent;
    }
}
