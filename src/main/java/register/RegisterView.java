/*
 * Contract the registration presenter drives: it reads the e-mail the user typed, shows the
 * client's branding, progress and errors, and opens the next screen. errorService takes a service
 * failure, and showError takes a plain title and message.
 */
package register;

import android.app.Activity;
import android.content.Intent;

import base.BaseView;

import com.valtevel.brasarex.dto.response.ResponseClientCode;
import com.valtevel.brasarex.dto.response.ResponseRegisterVerification;
import com.valtevel.brasarex.utils.exceptions.HappyException;

/**
 * The registration screen as its presenter sees it: the client's branding, the typed e-mail, and
 * the three next steps (code verification, login, user creation).
 */
public interface RegisterView extends BaseView {
    void showClientInfo(ResponseClientCode client);
    void goToVerification();
    String getEmail();
    void showLoadingMessage(String message);
    void errorService(HappyException e);
    void finishLoading();
    void launchForResult(Intent intent);
    /**
     * Takes the verification answer, so the user-creation step starts from the server's result.
     */
    void goToRegisterUser(ResponseRegisterVerification verification);
    void showError(String title, String message);
    Activity getActivity();
}
