/*
 * Runs the change-password screen as the passive view of a ChangePasswordPresenter. onCreate
 * inflates the binding, hands this activity to the presenter, sets the toolbar and asks the
 * presenter to init the form. The change button calls presenter.submit, which reads the three
 * fields through the getters. The presenter then drives the loading overlay, errors, field tinting
 * and the strength label through the PasswordFormView callbacks. On success a dialog appears whose
 * OK button closes the screen. Every callback reads the binding, so it must exist before the
 * presenter is created.
 */
package com.valtevel.brasarex.ui.settings.security.change_password;

import app.ui.base.BaseActivity;

import databinding.ChangePasswordBinding;

import changepassword.ChangePasswordPresenter;
import changepassword.ChangePasswordView;
import changepassword.PasswordFormView;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.valtevel.brasarex.utils.AppUtils;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import app.util.LocalizedStrings;

import dialogs.DialogUtils;

public class ChangePasswordActivity extends BaseActivity implements PasswordFormView {

    /**
     * Set once in onCreate before the presenter exists; all view callbacks dereference it.
     */
    private ChangePasswordBinding binding;

    /**
     * Held through the ChangePasswordView type; only initForm and submit are called on it here.
     */
    private ChangePasswordView presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ChangePasswordBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The presenter is created after setContentView so any callback it makes already finds the
        // views inflated.
        presenter = new ChangePasswordPresenter(this);
        initToolbar();
        presenter.initForm();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, the toolbar's up arrow included, closes the screen; the superclass
        // result is still returned.
        finish();
        return super.onOptionsItemSelected(item);
    }

    public void initToolbar() {
        setSupportActionBar(binding.toolbar);
        setToolbarTitleColored(LocalizedStrings.get("CHANGE_PASSWORD"), AppUtils.primaryColor);
    }

    @Override
    public void showPasswordFields() {
        binding.changeButton.setColorButton(AppUtils.primaryColor);
        // This click path is the only route to presenter.submit in this class.
        binding.changeButton.setOnButtonClickListener(this::onChangeClicked);
        binding.changeButton.setText(LocalizedStrings.get("CHANGE"));
        binding.currentPasswordInput.setHint(LocalizedStrings.get("PASSWORD"));
        binding.newPasswordInput.setHint(LocalizedStrings.get("NEW_PASSWORD"));
        binding.repeatPasswordInput.setHint(LocalizedStrings.get("REPEAT_NEW_PASSWORD"));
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
    public void showAlert(String title, String message) {
        DialogUtils.postDialog(this, title, message);
    }

    @Override
    public void clearFieldErrors() {
        // Re-tints each input through AppUtils.tintEditText.
        AppUtils.tintEditText(binding.currentPasswordInput);
        AppUtils.tintEditText(binding.newPasswordInput);
        AppUtils.tintEditText(binding.repeatPasswordInput);
    }
    @Override
    public void setPasswordLevel(int level) {
        // A level of 0 or below changes nothing, so a label shown earlier stays visible with its
        // old text. Level 3, for example, looks up the key "PASSWORD_LEVEL_3".
        if (level > 0) {
            binding.passwordLevelText.setText(LocalizedStrings.get("PASSWORD_LEVEL_" + level));
            binding.passwordLevelText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onChangeSuccess() {
        // Shows a dialog with an empty title; its OK button runs onSuccessDialogOk, which finishes
        // the activity.
        DialogUtils.showMessageDialog(ChangePasswordActivity.this, "", LocalizedStrings.get("PASSWORD_CHANGED"), getString(android.R.string.ok), this::onSuccessDialogOk);
    }

    @Override
    public String getCurrentPassword() {
        // A null Editable becomes an empty string, so the presenter always gets a non-null value;
        // the other two getters do the same.
        return binding.currentPasswordInput.getText() != null ? binding.currentPasswordInput.getText().toString() : "";
    }

    @Override
    public String getNewPassword() {
        return binding.newPasswordInput.getText() != null ? binding.newPasswordInput.getText().toString() : "";
    }

    @Override
    public String getRepeatPassword() {
        return binding.repeatPasswordInput.getText() != null ? binding.repeatPasswordInput.getText().toString() : "";
    }

    @Override
    public Context getContext() {
        // Returns the activity rather than the application context, so the presenter can use it
        // where an activity is needed.
        return ChangePasswordActivity.this;
    }

    private void onSuccessDialogOk(DialogInterface dialog, int which) {
        finish();
    }

    private void onChangeClicked(View v) {
        presenter.submit();
    }
}
