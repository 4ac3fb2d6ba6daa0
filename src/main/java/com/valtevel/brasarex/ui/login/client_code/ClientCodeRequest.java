/*
 * Builds the client-code lookup URL and runs it through ApiCaller, reporting each outcome to the
 * ClientCodeCallback given to setCallback. setCallback has to be called before requestClientCode,
 * because the request and every response path use that callback.
 */
package com.valtevel.brasarex.ui.login.client_code;

import android.content.Context;

import app.clientcode.ClientCodeCallback;
import app.clientcode.ClientCodeView;

import com.valtevel.brasarex.dto.response.ResponseClientCode;
import com.valtevel.brasarex.utils.exceptions.HappyException;
import com.valtevel.brasarex.utils.exceptions.UnknownException;

import app.util.ApiUrls;
import app.util.DeviceInfo;
import app.util.LocalizedStrings;

import api.ApiCaller;
import helpers.LoginBackgroundHelper;

class ClientCodeRequest implements ClientCodeView, ApiCaller.Callback {

    private ClientCodeCallback view;

    private final Context context;

    protected ClientCodeRequest(Context context) {
        this.context = context;
    }

    @Override
    public void onError(HappyException e) {
        view.finishLoading();
        if (view != null) {
            view.errorService(e);
        }
    }

    @Override
    public void setCallback(ClientCodeCallback presenter) {
        this.view = presenter;
    }

    @Override
    public void requestClientCode(String clientCodeText) {
        String url = ApiUrls.clientCodeUrl(clientCodeText, DeviceInfo.getLanguage(context), DeviceInfo.getAppVersion(context));
        // Loading starts before the call so the indicator is up while ApiCaller works; each
        // response path below ends it with finishLoading.
        view.startLoading(LocalizedStrings.get("LOADING"), false);
        ApiCaller.call(url, false, -1, null, this);
    }

    @Override
    public void showMessage(String message) {
        view.showMessage(message);
    }

    @Override
    public void failureCall(HappyException e) {
        view.finishLoading();
        if (view != null) {
            view.errorService(e);
        }
    }

    @Override
    public void onClientCodeResponse(ResponseClientCode client, int status, LoginBackgroundHelper helper, String urlCall, boolean offLine) {
        view.finishLoading();
        // Only a non-null response whose status is 1 counts as success. Anything else, including a
        // missing body, is reported as an UnknownException. On success the called URL is stored as
        // the client's tag before the client is passed on.
        if (client == null || client.getStatus() != 1) {
            HappyException e = new UnknownException();
            view.errorService(e);
        } else {
            client.setTag(urlCall);
            view.onClientCodeReceived(client);
        }
    }
}
