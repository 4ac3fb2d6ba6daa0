/*
 * Sends the register verification request through RegisterApiCaller and reports the outcome to the
 * presenter given to attachView, which has to come before requestRegistration. Each response path
 * calls the presenter's finishLoading before anything else.
 */
package com.valtevel.brasarex.ui.login.create_account.register;

import api.RegisterApiCaller;

import android.content.Context;

import com.valtevel.brasarex.dto.response.ResponseClientCode;
import com.valtevel.brasarex.dto.response.ResponseRegisterVerification;
import com.valtevel.brasarex.utils.exceptions.HappyException;
import com.valtevel.brasarex.utils.exceptions.UnknownException;

import register.RegisterRequestApi;
import register.RegisterPresenterApi;

import app.util.ApiUrls;
import app.util.DeviceInfo;
import app.util.LocalizedStrings;

import session.SessionManager;

class RegisterRequest implements RegisterRequestApi, RegisterApiCaller.Callback {

    private RegisterPresenterApi view;

    private final Context context;
    private final SessionManager session;

    protected RegisterRequest(Context context) {
        this.context = context;
        this.session = SessionManager.getInstance(context);
    }

    @Override
    public void requestRegistration(ResponseClientCode clientInfo, String email) {

        // A missing client sends an empty client id rather than failing.
        String clientId = clientInfo != null ? String.valueOf(clientInfo.getClientId()) : "";
        String url = ApiUrls.registerVerificationUrl(clientId
                , email
                , DeviceInfo.getLanguage(context)
                , DeviceInfo.getAppVersion(context)
        );
        // Loading is shown before the call; each callback below ends it.
        view.startLoading(LocalizedStrings.get("LOADING"), false);
        RegisterApiCaller.call(url, this);
    }

    @Override
    public void attachView(RegisterPresenterApi presenter) {
        this.view = presenter;
    }

    @Override
    public void failureCall(HappyException e) {
        view.finishLoading();
        if (view != null) {
            view.errorService(e);
        }

    }

    @Override
    public void onVerificationResponse(ResponseRegisterVerification verification) {
        view.finishLoading();
        // A null response or any status other than 1 becomes an UnknownException. When the status
        // is 1, the separate result field is what the presenter branches on.
        if (verification == null || verification.getStatus() != 1) {
            HappyException e = new UnknownException();
            view.errorService(e);
        } else {
            view.onVerified(verification.getResult(), verification);
        }
    }

}
