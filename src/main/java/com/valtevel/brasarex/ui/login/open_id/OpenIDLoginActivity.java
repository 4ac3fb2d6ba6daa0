/*
 * Hosts an OpenID sign-in screen whose steps are chosen by an OpenIdLoginPresenter built in
 * onCreate with this activity as its view. The presenter calls back into the view to show or hide
 * loading, or to start an authorization or token flow inside binding.container. Flow outcomes come
 * back through the AuthFlowListener methods and are passed on to the presenter. The screen closes
 * through finishWithResult, returnCredentials or closeView, each ending in finish().
 */
package com.valtevel.brasarex.ui.login.open_id;

import databinding.OpenIdLoginBinding;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationRequest;
import net.openid.appauth.AuthorizationResponse;

import openidlogin.OpenIdLoginPresenter;
import openidlogin.OpenIdLoginPresenterImpl;
import openidlogin.OpenIdLoginView;

import authflow.AuthFlowBuilder;
import authflow.AuthFlowListener;
import authflow.LoginAuthRequest;
import authflow.AuthTokenRequest;

import logout.LogoutHelper;

import androidx.appcompat.app.AppCompatActivity;

public class OpenIDLoginActivity extends AppCompatActivity implements
        OpenIdLoginView, AuthFlowListener {

    private OpenIdLoginPresenter presenter;
    private OpenIdLoginBinding binding;


    /**
     * Runs the flow inside binding.container, so it relies on onCreate having assigned binding,
     * which happens before the presenter exists.
     */
    @Override
    public void startAuthRequest(LoginAuthRequest request) {
        new AuthFlowBuilder.Builder()
                .setContainer(binding.container)
                .setRequest(request)
                .setContext(this)
                .build()
                .start();
    }

    @Override
    public void closeView() {
        finish();
    }

    @Override
    public void onResultCode(int resultCode) {
        finishWithResult(resultCode);
    }

    /**
     * Both presenter methods run on every callback, error first and then response, whichever of
     * the two arguments is set.
     */
    @Override
    public void onAuthorizationResponse(AuthorizationRequest request,
                                        AuthorizationException exception,
                                        AuthorizationResponse response) {
        presenter.processAuthError(request, exception);
        presenter.processAuthResponse(request, response);
    }

    /**
     * Closes the screen with RESULT_OK through the same finishWithResult path the flow uses for
     * its result codes.
     */
    @Override
    public void onAuthorizationError(AuthorizationException exception) {
        finishWithResult(RESULT_OK);
    }

    @Override
    public void hideLoading() {
        binding.loadingView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showLoading() {
        binding.loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Token flow differs from startAuthRequest: it is built with buildTokenFlow and started with
     * startTokenFlow.
     */
    @Override
    public void startSignIn(AuthTokenRequest tokenRequest) {
        new AuthFlowBuilder.Builder()
                .setContainer(binding.container)
                .setContext(this)
                .setTokenRequest(tokenRequest)
                .buildTokenFlow()
                .startTokenFlow();
    }

    @Override
    public void finishWithResult(int resultCode) {
        // An empty Intent is passed so the caller gets a data Intent even when there are no
        // extras.
        setResult(resultCode, new Intent());
        finish();
    }

    @Override
    public void showProgress(String progress) {

    }

    @Override
    public void showLogout() {
        new LogoutHelper(this).logout();
    }

    @Override
    public void finishLoading() {

    }

    /**
     * Gives callers the application context rather than this activity.
     */
    @Override
    public Context getContext() {
        return getApplicationContext();
    }

    @Override
    public void returnCredentials(String userMail, String userPass) {
        Intent intent = new Intent();
        intent.putExtra("user_mail", userMail);
        intent.putExtra("user_pass", userPass);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = OpenIdLoginBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        presenter = new OpenIdLoginPresenterImpl(this);
        if (getIntent() != null) {
            presenter.handleExtras(getIntent().getExtras());
        }
        presenter.start();
    }


}
