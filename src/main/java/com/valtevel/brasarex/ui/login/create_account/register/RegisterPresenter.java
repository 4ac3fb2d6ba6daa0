/*
 * Decides the next registration step for RegisterActivity. It loads the client from the starting
 * Intent, checks the entered identifier and sends it with the client to RegisterRequest. It then
 * maps the verification answer to one of three view actions. The client loaded at construction is
 * reused for every submission and returned by getClient.
 */
package com.valtevel.brasarex.ui.login.create_account.register;

import android.content.Intent;
import android.text.TextUtils;

import com.valtevel.brasarex.dto.response.ResponseClientCode;
import com.valtevel.brasarex.dto.response.ResponseRegisterVerification;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import register.RegisterRequestApi;
import register.RegisterPresenterApi;
import register.RegisterView;

import app.util.LocalizedStrings;

import users.UserHelper;

class RegisterPresenter implements RegisterPresenterApi {

    private ResponseClientCode client;

    private final RegisterView view;
    private final RegisterRequestApi request;
    private final UserHelper userHelper;

    /**
     * The client is loaded before showClientInfo so the view receives it, or null when the Intent
     * has no client extra.
     */
    protected RegisterPresenter(RegisterView view, Intent intent) {
        this.view = view;
        request = new RegisterRequest(view.getContext());
        request.attachView(this);
        userHelper = new UserHelper((RegisterActivity) view.getActivity());
        loadClient(intent);
        view.showClientInfo(client);
    }

    /**
     * An empty string means valid. Only emptiness is checked, so any non-empty text, email-shaped
     * or not, is sent to the server.
     */
    private String validateEmail(String email) {
        StringBuilder b = new StringBuilder();
        if (TextUtils.isEmpty(email)) {
            b.append(LocalizedStrings.get("LOGIN_FORM_ERROR_MAIL")).append("\n");
        }
        return b.toString();
    }

    private void loadClient(Intent intent) {
        if (intent.hasExtra("client")) {
            client = (ResponseClientCode) intent.getSerializableExtra("client");
        }
    }

    @Override
    public void submitEmail(String email) {
        String error = validateEmail(email);
        if (TextUtils.isEmpty(error)) {
            request.requestRegistration(client, email);
        } else {
            view.showError(LocalizedStrings.get("FORM_ERROR_MSG") + "\n\n" + LocalizedStrings.get("ERROR"), error);
        }
    }

    @Override
    public void onVerified(int status, ResponseRegisterVerification response) {
        view.finishLoading();
        if (status == 1) {
            view.goToVerification();
        } else if (response.getState() == 1) {
            Intent intent = userHelper.buildLoginIntent(view.getEmail(), response.getUserInfo(), response);
            view.launchForResult(intent);
        } else {
            view.goToRegisterUser(response);
        }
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
    public ResponseClientCode getClient() {
        return client;
    }

    @Override
    public void startLoading(String message, boolean allowFrame) {
        view.showLoadingMessage(message);
    }
}
