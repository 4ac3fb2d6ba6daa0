/*
 * Checks the typed client code and relays between the server request and the screen. submitCode
 * either starts ClientCodeRequest or shows a form error. The request's results come back through
 * this class's callbacks and are forwarded to the view. The constructor registers this presenter
 * as the request's callback, so every response passes through here.
 */
package com.valtevel.brasarex.ui.login.client_code;

import android.text.TextUtils;

import app.clientcode.ClientCodeCallback;
import app.clientcode.ClientCodeResultView;
import app.clientcode.ClientCodeView;

import com.valtevel.brasarex.dto.response.ResponseClientCode;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import app.util.LocalizedStrings;

class ClientCodePresenter implements ClientCodeCallback {

    private final ClientCodeResultView view;
    private final ClientCodeView request;

    protected ClientCodePresenter(ClientCodeResultView view) {
        this.view = view;
        request = new ClientCodeRequest(view.getContext());
        request.setCallback(this);
    }

    /**
     * Returns an empty string when the code is valid, otherwise one message per failed rule, each
     * ending in a newline. A null or zero-length code gives the CLIENT_CODE_ERROR_CODE text plus a
     * newline, but TextUtils.isEmpty checks only length, so a code of spaces passes.
     */
    private String validateCode(String code) {
        StringBuilder b = new StringBuilder();
        if (TextUtils.isEmpty(code)) {
            b.append(LocalizedStrings.get("CLIENT_CODE_ERROR_CODE")).append("\n");
        }
        return b.toString();
    }

    @Override
    public void onClientCodeReceived(ResponseClientCode client) {
        view.finishLoading();
        view.onClientCodeReceived(client);
    }

    @Override
    public void submitCode(String clientCodeText) {
        String error = validateCode(clientCodeText);
        if (TextUtils.isEmpty(error)) {
            request.requestClientCode(clientCodeText);
        } else {
            // The title joins two localized strings with a blank line between them, and the
            // collected messages become the body.
            view.showError(LocalizedStrings.get("FORM_ERROR_MSG") + "\n\n" + LocalizedStrings.get("ERROR"), error);
        }
    }

    @Override
    public void showMessage(String message) {
        view.showError("", message);
    }

    @Override
    public void errorService(HappyException e) {
        view.errorService(e);
    }

    @Override
    public void finishLoading() {
        view.finishLoading();
    }

    @Override
    public void startLoading(String message, boolean allowFrame) {
        view.showLoadingMessage(message);
    }
}
