/*
 * Runs the screen for changing the security PIN, and for resetting a forgotten one, as the passive
 * view of PinPresenter. onCreate builds the binding, creates the presenter and passes it the
 * launching intent's extras through restoreState. It then sets the toolbar and calls setupView.
 * The change button calls submitPin and the forgot-PIN button calls onFormValid. The dialog opened
 * by hideKeyboard calls loadData when confirmed. preShowResetPin relaunches this same activity
 * with a reset_true extra and finishes the current one, so the new instance hands that extra to
 * restoreState.
 */
package com.valtevel.brasarex.ui.settings.security.change_pin;

import app.ui.base.BaseActivity;

import databinding.ChangePinBinding;

import login.pin.PinPresenter;
import login.pin.PinPresenterView;
import login.pin.PinView;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.valtevel.brasarex.utils.AppUtils;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import app.util.LocalizedStrings;

import dialogs.DialogUtils;

public class ChangePinActivity extends BaseActivity implements PinView {

    private ChangePinBinding binding;
    /**
     * Held through the PinPresenterView type; restoreState, setupView, submitPin, onFormValid and
     * loadData are the calls made on it.
     */
    private PinPresenterView presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ChangePinBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        presenter = new PinPresenter(this);

        // getExtras may still be null when the intent carries no extras; restoreState receives it
        // as is.
        if (getIntent() != null) {
            presenter.restoreState(getIntent().getExtras());
        }

        // The toolbar is set before setupView, so view callbacks made during setup find it in
        // place.
        initToolbar();
        presenter.setupView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, the up arrow included, closes the screen.
        finish();
        return super.onOptionsItemSelected(item);
    }

    public void initToolbar() {
        setSupportActionBar(binding.toolbar);
        setToolbarTitleColored(LocalizedStrings.get("CHANGE_SECURITY_PIN"), AppUtils.primaryColor);
    }

    @Override
    public void showFormFields() {
        binding.changeButton.setText(LocalizedStrings.get("CHANGE"));
        binding.pinInput.setHint(LocalizedStrings.get("SECURITY_PIN"));
        binding.newPinInput.setHint(LocalizedStrings.get("NEW_PIN"));
        binding.confirmPinInput.setHint(LocalizedStrings.get("REPEAT_NEW_PIN"));
        binding.changeButton.setColorButton(AppUtils.primaryColor);
        binding.changeButton.setOnButtonClickListener(this::onChangeClicked);
    }

    @Override
    public void setResetMode(boolean show) {
        // Text, colour and click listener are set on every call, even when the button is hidden,
        // so it is ready whenever a later call shows it.
        binding.forgotPinButton.setText(LocalizedStrings.get("FORGOTTEN_MY_PIN"));
        binding.forgotPinButton.setTextColor(AppUtils.primaryColor);
        binding.forgotPinButton.setOnClickListener(this::onForgotClicked);

        if (show) {
            binding.forgotPinButton.setVisibility(View.VISIBLE);
        } else {
            binding.forgotPinButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoading(String alertText) {
        setLoadingMessage(alertText);
        showLoading();
    }

    @Override
    public void errorService(HappyException ex) {
        handleError(ex);
    }

    @Override
    public void finishLoading() {
        hideLoading();
    }

    @Override
    public void preShowResetPin() {
        Intent resetIntent = new Intent(getActivity(), ChangePinActivity.class);
        Bundle bundle = new Bundle();
        // Only a true value is ever written under this key here, and it marks the relaunched
        // screen as the reset flow.
        bundle.putBoolean("reset_true", true);
        resetIntent.putExtras(bundle);
        startActivity(resetIntent);
        // Finishing the current instance keeps back navigation from returning to the pre-reset
        // form.
        finish();
    }

    @Override
    public void showResetMessage() {
        // In reset mode the first field takes the code sent by mail instead of the current PIN, so
        // both its hint and its label are replaced.
        binding.pinInput.setHint(LocalizedStrings.get("CODE_RECEIVED_MAIL"));
        binding.codeLabel.setText(LocalizedStrings.get("CODE_RECEIVED_MAIL"));
    }

    @Override
    public void showAlert(String title, String message) {
        DialogUtils.postDialog(this, title, message);
    }

    @Override
    public void clearFormFields() {
        AppUtils.tintEditText(binding.pinInput);
        AppUtils.tintEditText(binding.newPinInput);
        AppUtils.tintEditText(binding.confirmPinInput);
    }

    @Override
    public void showResetSuccess() {
        DialogUtils.showMessageDialog(ChangePinActivity.this, "", LocalizedStrings.get("SECURITY_PIN_CHANGED"), getString(android.R.string.ok), this::onSuccessDialogOk);
    }

    @Override
    public void hideKeyboard() {
        // Opens a continue/cancel confirmation. Only continue has a callback here,
        // onConfirmDialogOk, which calls presenter.loadData; cancel just dismisses.
        DialogUtils.showConfirmDialog(ChangePinActivity.this, "", LocalizedStrings.get("CONFIRMATION_MSG_PIN"), LocalizedStrings.get("CONTINUE"), LocalizedStrings.get("CANCEL"), this::onConfirmDialogOk);
    }

    @Override
    public Activity getActivity() {
        return ChangePinActivity.this;
    }

    @Override
    public String getPin() {
        // A null Editable becomes an empty string; getNewPin and getConfirmPin do the same.
        return binding.pinInput.getText() != null ? binding.pinInput.getText().toString() : "";
    }

    @Override
    public String getNewPin() {
        return binding.newPinInput.getText() != null ? binding.newPinInput.getText().toString() : "";
    }

    @Override
    public String getConfirmPin() {
        return binding.confirmPinInput.getText() != null ? binding.confirmPinInput.getText().toString() : "";
    }

    @Override
    public Context getContext() {
        return ChangePinActivity.this;
    }

    private void onForgotClicked(View v) {
        // The forgot-PIN tap goes to presenter.onFormValid.
        presenter.onFormValid();
    }

    private void onChangeClicked(View v) {
        presenter.submitPin();
    }

    private void onConfirmDialogOk(DialogInterface dialog, int which) {
        // Runs only after the user confirms the dialog from hideKeyboard.
        presenter.loadData();
    }

    private void onSuccessDialogOk(DialogInterface dialog, int which) {
        // Closing the success dialog with OK also closes the screen.
        finish();
    }
}
