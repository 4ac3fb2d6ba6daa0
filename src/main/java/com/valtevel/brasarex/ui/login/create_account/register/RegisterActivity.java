/*
 * First registration step: shows the client's branding, takes a user identifier, and moves on
 * according to the server's verification answer. RegisterPresenter reads the client from the
 * starting Intent and calls showClientInfo while it is being constructed. Next sends the typed
 * text to the presenter, whose onVerified picks goToVerification, launchForResult or
 * goToRegisterUser. Every child screen launched through the inherited launcher reports back to
 * onRegisterResult.
 */
package com.valtevel.brasarex.ui.login.create_account.register;

import app.ui.base.BaseActivity;

import databinding.RegisterBinding;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.res.ResourcesCompat;

import com.valtevel.brasarex.R;
import com.valtevel.brasarex.dto.response.ResponseClientCode;
import com.valtevel.brasarex.dto.response.ResponseRegisterVerification;
import com.valtevel.brasarex.ui.login.create_account.register_user.RegisterUserActivity;
import com.valtevel.brasarex.ui.login.create_account.verification.VerificationCodeActivity;
import com.valtevel.brasarex.utils.AppUtils;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import register.RegisterPresenterApi;
import register.RegisterView;

import app.util.LocalizedStrings;

import dialogs.DialogUtils;

import app.util.ImageLoader;
import androidx.activity.result.ActivityResult;

public class RegisterActivity extends BaseActivity implements RegisterView {

    private RegisterPresenterApi presenter;
    private RegisterBinding binding;

    private void onNextClick(View view) {
        presenter.submitEmail(binding.userInput.getText().toString());
    }

    /**
     * Shared by all child screens. RESULT_OK or 99 is passed on unchanged as this screen's own
     * result and closes it, so the code travels back up the chain. Any other result, such as a
     * cancel, leaves the user here.
     */
    private void onRegisterResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK || result.getResultCode() == 99) {
            setResult(result.getResultCode());
            finish();
        }
    }

    /**
     * Called from the presenter's constructor, with null when the Intent had no client; then the
     * default look set in onCreate stays.
     */
    @Override
    public void showClientInfo(ResponseClientCode client) {
        if (client != null) {
            // The parsed colour goes into the static AppUtils.primaryColor, which later screens
            // also read. Color.parseColor throws IllegalArgumentException for a string it cannot
            // parse.
            AppUtils.primaryColor = Color.parseColor(client.getColor());

            Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_arrow_back, null);
            if (drawable != null) {
                drawable.setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);
            }

            setStatusBarColor(AppUtils.primaryColor);

            // An empty logo URL falls back to the client's bundled drawable; otherwise the image
            // is loaded from the URL.
            if (TextUtils.isEmpty(client.getLogo())) {
                ((ImageLoader) ViewUtils.getTag(binding.logoImage)).loadDrawable(client.getLogoResource());
                binding.logoImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            } else {
                ((ImageLoader) ViewUtils.getTag(binding.logoImage)).loadUrl(client.getLogo(), true, true);
                binding.logoImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            }

            // The message and the hint are replaced only when the client supplies non-empty text,
            // so the localized defaults stay otherwise.
            if (client.getCustomText() != null && !TextUtils.isEmpty(client.getCustomText().getRegister1())) {
                binding.messageText.setText(client.getCustomText().getRegister1());
            }

            binding.nextButton.getBackground().setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);

            if (!TextUtils.isEmpty(client.getIdentifierPlaceholder())) {
                binding.userInput.setHint(client.getIdentifierPlaceholder());
            }
        }
    }

    @Override
    public void goToVerification() {
        // Passes the email as it stands in the field now, and the client only when one was loaded.
        Intent intent = new Intent(getApplicationContext(), VerificationCodeActivity.class);
        intent.putExtra("email", binding.userInput.getText().toString());
        if (presenter.getClient() != null) {
            intent.putExtra("client", presenter.getClient());
        }

        launcher.launch(intent, result -> onRegisterResult(result));
    }

    @Override
    public String getEmail() {
        // Read live from the field, so the presenter gets whatever is typed when it asks, which
        // may differ from the text that was submitted.
        return binding.userInput.getText().toString();
    }

    public void setupToolbar() {
        setSupportActionBar(binding.toolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setTitle(LocalizedStrings.get("REGISTRY"));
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
        return getApplicationContext();
    }

    @Override
    public void launchForResult(Intent intent) {
        // A null Intent is ignored and nothing is launched.
        if (intent != null) {
            launcher.launch(intent, result -> onRegisterResult(result));
        }
    }

    @Override
    public void goToRegisterUser(ResponseRegisterVerification verification) {
        Intent intent = new Intent(getApplicationContext(), RegisterUserActivity.class);
        intent.putExtra("email", binding.userInput.getText().toString());
        intent.putExtra("responseVerification", verification);
        // Unlike goToVerification, the client extra is put even when it is null.
        intent.putExtra("client", presenter.getClient());

        launcher.launch(intent, result -> onRegisterResult(result));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = RegisterBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setupToolbar();
        setStatusBarColor(getResources().getColor(R.color.primaryColorDark));

        binding.userInput.setHint(LocalizedStrings.get("USER"));
        binding.nextButton.setText(LocalizedStrings.get("NEXT"));

        // Created after the binding and the default status bar colour because its constructor
        // calls showClientInfo at once. That call needs the binding and replaces the default
        // colour with the client's.
        presenter = new RegisterPresenter(this, getIntent());

        binding.nextButton.setOnClickListener(view -> onNextClick(view));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showError(String title, String message) {
        if (!isFinishing() && !isDestroyed()) {
            hideLoading();
            DialogUtils.showAlert(this, title, message);
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
