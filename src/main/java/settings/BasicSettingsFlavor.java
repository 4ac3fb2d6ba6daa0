/*
 * Provides settings behaviour shared by flavors, built on the current activity, login and session
 * store. isPasswordChangeNeeded checks a server client-code response against a cached per-user
 * password-changed flag. isEnabled and changePasswordIntent give defaults that subclasses can
 * override.
 */
package settings;

import session.CacheKeys;
import session.SessionManager;

import android.app.Activity;
import android.content.Intent;

import com.valtevel.brasarex.dto.response.ResponseClientCode;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.ui.settings.security.change_password.ChangePasswordActivity;
import com.valtevel.brasarex.utils.AppUtils;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import app.util.JsonParser;
import app.util.Logger;

import helper.ActivityHelper;

public abstract class BasicSettingsFlavor {

    protected final Activity activity;
    protected ResponseLogin loginData;
    protected SessionManager preferences;
    protected ActivityHelper helper;

    public BasicSettingsFlavor(Activity activity, ResponseLogin loginData, SessionManager preferences) {
        this.loginData = loginData;
        this.activity = activity;
        this.preferences = preferences;
        this.helper = new ActivityHelper(this.activity);
    }

    public boolean isPasswordChangeNeeded(String response) {
        String passwordChanged = this.preferences.getString(CacheKeys.passwordChangeKey(this.loginData.getId()));

        // A null response, or one that fails to parse, falls through to true.
        if (response != null) {
            ResponseClientCode clientCodeData = null;
            try {
                clientCodeData = JsonParser.parseClientCode(response);
            } catch (HappyException e) {
                Logger.error("BasicSettingsFlavor", "json parse", e);
            }

            if (clientCodeData != null) {
                // Type 2 or 5 never needs a change; type 4 does not once the cached flag parses as
                // true. Type 4 with the flag missing, or any other type, returns true.
                if (clientCodeData.getTypeLogin() == 2 ||
                        clientCodeData.getTypeLogin() == 5 ||
                        (clientCodeData.getTypeLogin() == 4 &&
                                AppUtils.parseBoolean(passwordChanged))) {
                    return false;
                }
                return true;
            }
        }

        return true;
    }

    public boolean isEnabled() {
        return true;
    }
    public Intent changePasswordIntent() {
        return new Intent(this.activity, ChangePasswordActivity.class);
    }

}
