package com.valtevel.brasarex.ui.splash;

import android.content.Intent;
import android.os.Bundle;

import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.ui.login.login.LoginActivity;
import com.valtevel.brasarex.ui.main.messenger.MainMessengerActivity;
import com.valtevel.brasarex.ui.main.navigation.MainLeftActivity;
import com.valtevel.brasarex.ui.main.scheduler.MainSchedulerActivity;

import com.valtevel.brasarex.dto.response.ResponseTranslation;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import analytics.AppPreferences;
import app.ui.base.BaseActivity;
import app.util.ApiUrls;
import app.util.DeviceInfo;
import app.util.LocalizedStrings;
import network.HttpTransport;

/**
 * The launcher. With no stored login it opens the login screen; with one, the main screen that
 * the menu type picks (3 messenger, 2 scheduler, anything else the left menu). The launching
 * intent's action, data, type and extras go on to that screen, so shares, links and tapped
 * notifications reach it (LoginActivity.navigateToMain passes them on after a login).
 */
public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Every screen's texts come from the server's translation table: it is fetched before the
        // first screen opens. Without an answer the stored table (StartupChecker) stays.
        ResponseLogin login = getLoginData();
        String clientId = login != null ? login.getCompany().getId() : "";
        String url = ApiUrls.translationsUrl(clientId, DeviceInfo.getLanguage(this), DeviceInfo.getAppVersion(this));
        HttpTransport.get(url, ResponseTranslation.class, new HttpTransport.Result<ResponseTranslation>() {
            @Override
            public void onSuccess(ResponseTranslation response, String body) {
                LocalizedStrings.load(getApplicationContext(), response);
                openNextScreen();
            }

            @Override
            public void onError(HappyException error) {
                openNextScreen();
            }
        });
    }

    private void openNextScreen() {
        ResponseLogin login = getLoginData();
        Intent intent;
        if (login == null) {
            intent = new Intent(getApplicationContext(), LoginActivity.class);
        } else {
            // The main screen treats the forwarded data as not yet handled.
            AppPreferences.putBoolean("intent_consumed", false);
            int menuType = login.getConfig().getMenuType();
            if (menuType == 3) {
                intent = new Intent(getApplicationContext(), MainMessengerActivity.class);
            } else if (menuType == 2) {
                intent = new Intent(getApplicationContext(), MainSchedulerActivity.class);
            } else {
                intent = new Intent(getApplicationContext(), MainLeftActivity.class);
            }
            intent.putExtra("login", false);
        }

        intent.setAction(getIntent().getAction());
        intent.setData(getIntent().getData());
        intent.putExtra("share_type", getIntent().getType());
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            intent.putExtras(extras);
        }
        // The splash leaves the back stack: back from the next screen closes the app.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
