/*
 * Screen that takes an email address and hands it to RecoverPresenter's requestCode. The presenter
 * answers through the RecoverView callbacks to show loading, a general error, an email error or a
 * success dialog. The success dialog's button finishes the screen. ClientCodeActivity opens it
 * through createIntent.
 */
package com.valtevel.brasarex.ui.login.client_code_recover;

import app.ui.base.BaseActivity;

import databinding.ClientCodeRecoverBinding;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.res.ResourcesCompat;

import com.valtevel.brasarex.R;
import com.valtevel.brasarex.utils.AppUtils;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import recover.RecoverPresenter;
import recover.RecoverPresenterApi;
import recover.RecoverView;

import app.util.LocalizedStrings;

import dialogs.DialogUtils;

public class ClientCodeRecoverActivity extends BaseActivity implements RecoverView {

    private RecoverPresenterApi presenter;
    private ClientCodeRecoverBinding binding;

    /**
     * Plain Intent for this screen with no extras, so callers pass nothing but a context.
     */
    public static Intent createIntent(Context context) {
        Intent i = new Intent(context, ClientCodeRecoverActivity.class);

        return i;
    }

    private void setupView() {
        setStatusBarColor(getResources().getColor(R.color.primaryColorDark));
        setupToolbar();
    }

    private void setupListeners() {
        binding.sendButton.setOnClickListener(view -> onSendClick(view));
    }

    private void initView() {
        setupView();
        setupHints();
        setupListeners();
    }

    private void onSendClick(View view) {
        presenter.requestCode(binding.emailInput.getText().toString());
    }

    private void onCloseClick(View view) {
        finish();
    }

    private void setupHints() {
        binding.emailInput.setHint(LocalizedStrings.get("EMAIL"));
        binding.sendButton.setText(LocalizedStrings.get("SEND"));
    }

    public void setupToolbar() {
        setSupportActionBar(binding.toolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setTitle(LocalizedStrings.get("RECEIVE_CODE"));

            // Same back-arrow setup as the client code screen: it is tinted with primaryColorDark,
            // and the default arrow is kept if the drawable fails to load.
            Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_arrow_back, null);
            if (drawable != null) {
                drawable.setColorFilter(getResources().getColor(R.color.primaryColorDark), PorterDuff.Mode.SRC_ATOP);
                ab.setHomeAsUpIndicator(drawable);
            }

            ab.setDisplayShowHomeEnabled(true);
            ab.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void showLoadingMessage(String message) {
        setLoadingMessage(message);
        showLoading();
    }

    @Override
    public void errorService(HappyException e) {
        handleError(e);
    }

    @Override
    public void finishLoading() {
        hideLoading();
    }

    @Override
    public Context getContext() {
        // Gives the presenter the application context rather than the activity, so nothing it
        // keeps points back at this screen.
        return getApplicationContext();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ClientCodeRecoverBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The presenter is created before initView attaches the Send listener, so a click always
        // finds it set.
        presenter = new RecoverPresenter(this);
        initView();
    }

    @Override
    public void showError(String title, String message) {
        // Skipped when the screen is finishing or destroyed, since the alert needs a live window.
        // Otherwise the loading indicator is hidden first so it does not stay over the alert.
        if (!isFinishing() && !isDestroyed()) {
            hideLoading();
            DialogUtils.showAlert(this, title, message);
        }
    }

    @Override
    public void showSuccessDialog() {
        // The icon is passed as its drawable resource id turned into a string. The dialog is
        // coloured with the static AppUtils.primaryColor, which RegisterActivity sets from a
        // client's colour. Its button calls onCloseClick, which finishes this screen.
        DialogUtils.showIconDialog(this, LocalizedStrings.get("REQUEST_CLIENT_CODE_SUCCESS_TITLE")
                , LocalizedStrings.get("REQUEST_CLIENT_CODE_SUCCESS_MSG")
                , String.valueOf(R.drawable.ic_check_circle)
                , LocalizedStrings.get("UNDERSTOOD")
                , AppUtils.primaryColor
                , view -> onCloseClick(view)
        );
    }

    @Override
    public void showEmailError() {
        // Goes through showError, so it also hides loading and is dropped while the screen is
        // closing.
        showError(LocalizedStrings.get("FORM_ERROR_MSG"), LocalizedStrings.get("LOGIN_FORM_ERROR_MAIL"));
    }
}
