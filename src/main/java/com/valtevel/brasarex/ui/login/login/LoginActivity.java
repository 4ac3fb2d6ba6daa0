/*
 * Runs the sign-in screen as the view half of a presenter pair. onCreate builds a
 * LoginPresenterImpl from the launching intent and wires the screen's buttons, then either applies
 * a client the presenter already holds or falls back to white branding. Sign-in takes two steps.
 * The next button first sends the trimmed user name to presenter.checkUser, and once the presenter
 * calls onClientCodeVerified the same button is rebound to send user and password to
 * presenter.login. Every branding pass goes through applyBrandColor, which writes the shared
 * AppUtils.primaryColor that later styling reads. Child screens return through result callbacks,
 * and navigateToMain replaces the task with a main screen.
 */
package com.valtevel.brasarex.ui.login.login;

import app.ui.base.BaseActivity;

import databinding.ActivityLoginBinding;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.textfield.TextInputLayout;
import com.valtevel.brasarex.R;
import com.valtevel.brasarex.beans.UniversalLink;
import com.valtevel.brasarex.dto.response.ResponseClientCode;
import com.valtevel.brasarex.ui.legal.LegalActivity;
import com.valtevel.brasarex.ui.login.client_code.ClientCodeActivity;
import com.valtevel.brasarex.ui.login.open_id.OpenIDLoginActivity;
import com.valtevel.brasarex.ui.main.messenger.MainMessengerActivity;
import com.valtevel.brasarex.ui.main.navigation.MainLeftActivity;
import com.valtevel.brasarex.ui.main.scheduler.MainSchedulerActivity;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import app.util.DeviceInfo;
import com.bumptech.glide.Glide;
import app.util.LocalizedStrings;

import dialogs.DialogUtils;

import java.util.Arrays;
import java.util.List;

import mvp.LoginPresenter;
import mvp.LoginView;

import authflow.LoginAuthRequest;

import analytics.AppPreferences;

import analytics.AnalyticsUtils;

public class LoginActivity extends BaseActivity implements LoginView {

    /**
     * View binding created in onCreate; every view access below depends on it being set first.
     */
    private ActivityLoginBinding binding;
    /**
     * Presenter that owns client data, login mode and network calls; this activity only forwards
     * input to it and renders what it reports back.
     */
    private LoginPresenter presenter;

    /**
     * Set to true only when the client-code screen returns a client, and later handed to
     * configureClientCodeButton so the button can reflect that a code was entered here.
     */
    private boolean clientCodeLoaded = false;
    /**
     * Time of the last tap on the version text, in epoch milliseconds. Because it starts at 0, the
     * first tap always falls outside the two-second window and starts a fresh count.
     */
    private long lastVersionTapTime = 0;
    /**
     * Length of the current run of quick version taps; handleSecretTap compares it against 8.
     */
    private int versionTapCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityLoginBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Paints the status bar white before any client colour is known; applyBrandColor repaints
        // it later.
        setStatusBarColor(getResources().getColor(R.color.white));
        // The presenter must exist before the setup calls below, because setupLanguageSpinner
        // queries it and the button handlers call into it.
        presenter = new LoginPresenterImpl(this, getIntent());

        presenter.requestPermissions();
        setupLoginButton();
        setupForgotPasswordListener();
        setupClientCodeButton();
        setupRegisterListener();
        setupLanguageSpinner();
        setupVersionListener();

        // A client the presenter already knows is rendered at once; otherwise the default white
        // branding is applied, which also wires the client-code button.
        if (presenter.getClient() != null) {
            onClientCodeLoaded(presenter.getClient(), presenter.getLoginMode());
        } else {
            applyBrandColor(ContextCompat.getColor(this, R.color.white));
        }
        setupHelpLink();
    }

    /**
     * The emptiness test runs on a fixed non-empty string, so as written the help button is made
     * visible and gets its click handler.
     */
    private void setupHelpLink() {
        if (TextUtils.isEmpty("https://www.vendor.example")) {
            binding.helpButton.setVisibility(View.GONE);
        } else {
            binding.helpButton.setVisibility(View.VISIBLE);
            binding.helpButton.setOnClickListener(this::onHelpLinkClick);
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, then the presenter is told so it can update its
        // own state.
        super.onBackPressed();
        presenter.onBackPressed();
    }

    private void onHelpLinkClick(View view) {
        // Opens the help page through UniversalLink.redirection, passing an empty first argument.
        UniversalLink ulHelp = new UniversalLink("", "https://customer.vendor.example/ywiki");
        ulHelp.redirection(this);
    }

    /**
     * Builds the terms sentence by filling the LOGIN_TERMS placeholder with the TERMS_OF_USE
     * label. It then colours only that label with the current primary colour and makes the whole
     * text open the legal screen.
     */
    private void setupTermsText() {
        String btnTerms = LocalizedStrings.get("TERMS_OF_USE");
        String msg = LocalizedStrings.get("LOGIN_TERMS");
        String fullText = com.valtevel.brasarex.utils.AppUtils.fillPlaceholder(msg, btnTerms);
        // Precondition: the filled text must contain the label. For example, with "Accept the
        // Terms" and the label "Terms", the start index is 11 and the span covers 11 to 16.
        int startIndex = fullText.indexOf(btnTerms);
        SpannableString spannableString = new SpannableString(fullText);
        // Reads AppUtils.primaryColor at call time, so callers must set the brand colour first, as
        // applyBrandColor does.
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(com.valtevel.brasarex.utils.AppUtils.primaryColor);
        spannableString.setSpan(foregroundColorSpan, startIndex, startIndex + btnTerms.length(), 0);
        binding.termsText.setText(spannableString);
        binding.termsText.setOnClickListener(this::onTermsClick);
    }

    private void onTermsClick(View view) {
        Intent intent = new Intent(this, LegalActivity.class);
        Bundle b = new Bundle();
        // Tells LegalActivity which document to show through the "type_legal" extra, with value
        // 10.
        b.putInt("type_legal", 10);
        intent.putExtras(b);
        startActivity(intent);
    }

    /**
     * Shows the forgot-password button only if the client allows password recovery. For login type
     * 3 with recovery on, the button shows. For type 5 with recovery on but no password URL, it is
     * hidden. With recovery off, it is always hidden.
     */
    private void updateErrorVisibility(boolean rememberPassword, String passwordUrl, int typeLogin) {
        // These login types only show the forgot-password button when a password URL is set
        List<Integer> notShowForgotAndOpenIdList = Arrays.asList(2, 5, 8);
        boolean isOpenId = notShowForgotAndOpenIdList.contains(typeLogin);
        if (rememberPassword && !isOpenId) {
            binding.forgotPasswordButton.setVisibility(View.VISIBLE);
        } else if (rememberPassword && !TextUtils.isEmpty(passwordUrl)) {
            binding.forgotPasswordButton.setVisibility(View.VISIBLE);
        } else {
            binding.forgotPasswordButton.setVisibility(View.GONE);
        }
    }

    /**
     * Stricter rule used when a client is first loaded: recovery must be enabled and a password
     * URL present, whatever the login type.
     */
    private void updateErrorVisibilityByText(boolean rememberPassword, String passwordUrl) {
        if (rememberPassword && !TextUtils.isEmpty(passwordUrl)) {
            binding.forgotPasswordButton.setVisibility(View.VISIBLE);
        } else {
            binding.forgotPasswordButton.setVisibility(View.GONE);
        }
    }

    /**
     * Confirm callback for the hidden tap sequence: turns on developer mode in the presenter, then
     * shows a short localized toast.
     */
    private void showDevModeBanner() {
        presenter.enableDevMode();
        Toast.makeText(this, LocalizedStrings.get("YDEV_MODE_BANNER"), Toast.LENGTH_SHORT).show();
    }

    /**
     * Handles the client-code screen's result. Only RESULT_OK with a "clientCode" extra is acted
     * on; any other outcome leaves the screen as it was.
     */
    private void onClientCodeResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            if (result.getData() != null && result.getData().hasExtra("clientCode")) {
                ResponseClientCode client = (ResponseClientCode) result.getData().getSerializableExtra("clientCode");
                // The flag and presenter.setClient run before the null check, so a null extra
                // still marks the code as loaded and clears the presenter's client.
                clientCodeLoaded = true;
                presenter.setClient(client);
                if (client != null) {
                    onClientCodeLoaded(client, presenter.getLoginMode());
                }
            }
        }
    }

    /**
     * Counts quick taps on the version text. Taps at 0, 500 and 1200 ms give a count of 3. A tap
     * at 4000 ms is more than two seconds after 1200, so the count restarts at 1.
     */
    private void handleSecretTap() {
        long currentTime = System.currentTimeMillis();
        // Taps more than two seconds apart restart the count
        if (currentTime - lastVersionTapTime > 2000) {
            versionTapCount = 1;
        } else {
            versionTapCount++;
        }

        lastVersionTapTime = currentTime;

        // Exact equality opens the confirmation once per run: the ninth and later quick taps only
        // raise the count past 8.
        if (versionTapCount == 8) {
            DialogUtils.showConfirmation(this, this::showDevModeBanner);
        }
    }

    /**
     * Reloads the localized texts of the title, subtitle and secondary buttons. It then rebuilds
     * the terms span so its colour and wording match the current language.
     */
    @Override
    public void showWelcomeState() {
        binding.titleText.reloadText();
        binding.subtitleText.reloadText();
        binding.titleText.setText(LocalizedStrings.get("WELCOME_WITH_EXCLAMATION"));
        binding.subtitleText.setText(com.valtevel.brasarex.utils.AppUtils.fillPlaceholder(LocalizedStrings.get("LOGIN_WITH_XXX"), getResources().getString(R.string.app_name)));
        binding.nextButton.setText(LocalizedStrings.get("NEXT"));
        binding.forgotPasswordButton.reloadText();
        binding.registerButton.reloadText();
        binding.clientCodeButton.reloadText();
        binding.infoText.reloadText();
        setupTermsText();
    }

    /**
     * Undoes applyClientCodeStyle on the user field. It restores full width with a 16dp top
     * margin, removes the avatar and clear icons, re-enables input and empties the text.
     */
    private void resetLoginLayout() {
        ViewGroup.LayoutParams layoutParams;
        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ((LinearLayout.LayoutParams) layoutParams).setMargins(0, DeviceInfo.dpToPx(16), 0, 0);
        binding.userInputLayout.setLayoutParams(layoutParams);
        binding.userInputLayout.setStartIconDrawable(null);
        binding.userInputLayout.setEndIconDrawable(null);

        layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        binding.userInput.setEnabled(true);
        binding.userInput.setLayoutParams(layoutParams);
        // Replaces the stroked background that applyClientCodeStyle installed, which drops the
        // client-coloured border.
        binding.userInput.setBackground(AppCompatResources.getDrawable(this, 2131230895));
        binding.userInput.setText("");
    }

    /**
     * Second-step binding of the next button. The identifier placeholder is captured so validation
     * errors can name the client's own identifier.
     */
    private void setupClientCodeNextButton(String identifierPlaceholder) {
        // Clearing before setting makes it explicit that the first-step onNextClick handler no
        // longer runs.
        binding.nextButton.setOnClickListener(null);
        binding.nextButton.setOnClickListener(view -> onClientCodeNextClick(identifierPlaceholder, view));
    }

    /**
     * Sends trimmed user and password to presenter.login only when both are non-blank. Otherwise
     * it builds one message from the user error, with the placeholder filled, followed by the
     * password error.
     */
    private void onClientCodeNextClick(String identifierPlaceholder, View view) {
        Editable user = binding.userInput.getText();
        Editable pass = binding.passwordInput.getText();
        if (user != null && pass != null) {
            // Whitespace-only input counts as empty, so "  " with password "x" yields only the
            // user error, while two blank fields yield both errors joined with no separator.
            if (!user.toString().trim().equals("") && !pass.toString().trim().equals("")) {
                presenter.login(user.toString().trim(), pass.toString().trim());
            } else {
                String errorString = "";
                if (user == null || user.toString().trim().equals("")) {
                    String msg = LocalizedStrings.get("LOGIN_FORM_ERROR_USER");
                    errorString = com.valtevel.brasarex.utils.AppUtils.fillPlaceholder(msg, identifierPlaceholder);
                }
                if (pass == null || pass.toString().trim().equals("")) {
                    errorString += LocalizedStrings.get("LOGIN_FORM_ERROR_PASSWORD");
                }
                showErrorDialog(LocalizedStrings.get("FORM_ERROR_MSG"), errorString);
            }
        } else {
            String errorString = "";
            if (user == null || user.toString().trim().equals("")) {
                String msg = LocalizedStrings.get("LOGIN_FORM_ERROR_USER");
                errorString = com.valtevel.brasarex.utils.AppUtils.fillPlaceholder(msg, identifierPlaceholder);

            }
            if (pass == null || pass.toString().trim().equals("")) {
                errorString += LocalizedStrings.get("LOGIN_FORM_ERROR_PASSWORD");
            }

            showErrorDialog(LocalizedStrings.get("FORM_ERROR_MSG"), errorString);
        }
    }

    /**
     * First-step binding; resetToLogin also calls it to replace the user-and-password handler set
     * by setupClientCodeNextButton.
     */
    private void setupLoginButton() {
        binding.nextButton.setOnClickListener(null);
        binding.nextButton.setOnClickListener(this::onNextClick);
    }

    /**
     * First step validates only the user field. A null or blank value shows the mail error, and
     * anything else is trimmed and passed to presenter.checkUser.
     */
    private void onNextClick(View view) {
        Editable e = binding.userInput.getText();
        if (e == null || e.toString().trim().equals("")) {
            showErrorDialog(LocalizedStrings.get("FORM_ERROR_MSG"), LocalizedStrings.get("LOGIN_FORM_ERROR_MAIL"));
        } else {
            presenter.checkUser(e.toString().trim());
        }
    }

    private void setupForgotPasswordListener() {
        binding.forgotPasswordButton.setOnClickListener(null);
        binding.forgotPasswordButton.setOnClickListener(this::onForgotPasswordClick);
    }

    /**
     * The presenter decides where password recovery goes for the current client; a null intent
     * means the tap does nothing.
     */
    private void onForgotPasswordClick(View view) {
        Intent intent = presenter.getForgotPasswordIntent(presenter.getClient());
        if (intent != null) {
            launcher.launch(intent, this::onPasswordChangedResult);
        }
    }

    /**
     * Only RESULT_OK shows the success dialog; cancelled or failed recovery is silent.
     */
    private void onPasswordChangedResult(ActivityResult result) {
        if (result.getResultCode() == RESULT_OK) {
            DialogUtils.showInfoDialog(this, LocalizedStrings.get("CHANGE_PASSWORD_SUCCESS_TITLE"), LocalizedStrings.get("CHANGE_PASSWORD_SUCCESS"), LocalizedStrings.get("UNDERSTOOD"), getResources().getColor(R.color.white), null);
        }
    }

    private void setupClientCodeButton() {
        binding.clientCodeButton.setOnClickListener(null);
        binding.clientCodeButton.setOnClickListener(this::onClientCodeButtonClick);
    }

    /**
     * Launched through the base launcher so the chosen client comes back to onClientCodeResult.
     */
    private void onClientCodeButtonClick(View view) {
        Intent intent = new Intent(getApplicationContext(), ClientCodeActivity.class);
        launcher.launch(intent, this::onClientCodeResult);
    }

    private void setupRegisterListener() {
        binding.registerButton.setOnClickListener(null);
        binding.registerButton.setOnClickListener(this::onRegisterClick);
    }

    /**
     * Same pattern as password recovery: the presenter supplies the registration intent, and null
     * means no action.
     */
    private void onRegisterClick(View view) {
        Intent intent = presenter.getRegisterIntent(presenter.getClient());
        if (intent != null) {
            launcher.launch(intent, this::onRegisterResult);
        }
    }

    /**
     * Routes the OpenID screen's outcome to the presenter. RESULT_OK passes the returned data, and
     * any other code is reported as an error with that code.
     */
    private void onOpenIdResult(ActivityResult result) {
        if (result.getResultCode() == RESULT_OK) {
            presenter.onOpenIdSuccess(result.getData());
        } else {
            presenter.onOpenIdError(result.getResultCode());
        }
    }

    /**
     * Shown only when the presenter enables language choice. INVISIBLE rather than GONE keeps the
     * layout's space when hidden.
     */
    private void setupLanguageSpinner() {
        if (presenter.isLanguageSelectorEnabled()) {
            String[] items = {
                    "Bienvenido",
                    "Benvinguts",
                    "Welcome"
            };
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, items);
            binding.languageSpinner.setAdapter(adapter);
            // Passing false selects the first entry without animating the change.
            binding.languageSpinner.setSelection(0,false);
            binding.languageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Positions map to presenter language codes as 0 to 1, 1 to 2 and 2 to 0, so
                    // the third entry sends code 0.
                    if (position == 0) {
                        presenter.setLanguage(1);
                    }
                    else if (position == 1) {
                        presenter.setLanguage(2);
                    }
                    else {
                        presenter.setLanguage(0);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            binding.languageLayout.setVisibility(View.VISIBLE);
        } else {
            binding.languageLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Taps on the version label feed the hidden developer-mode sequence.
     */
    private void setupVersionListener() {
        binding.versionText.setOnClickListener(this::onVersionClick);
    }

    private void onVersionClick(View view) {
        handleSecretTap();
    }

    /**
     * Only a successful registration shows the confirmation dialog.
     */
    private void onRegisterResult(ActivityResult result) {
        if (result.getResultCode() == RESULT_OK) {
            DialogUtils.showInfoDialog(this, LocalizedStrings.get("REGISTER_SUCCEDED_TITLE"), LocalizedStrings.get("REGISTER_SUCCEDED"), LocalizedStrings.get("UNDERSTOOD"), getResources().getColor(R.color.white), null);
        }
    }

    /**
     * Returns to the first step. It restores default branding and welcome texts, clears the
     * password, resets the user field, hides the password and recovery controls, and rebinds next
     * to checkUser before the presenter resets.
     */
    private void resetToLogin() {
        applyBrandColor(ContextCompat.getColor(this, R.color.white));
        binding.titleText.setText(LocalizedStrings.get("WELCOME_WITH_EXCLAMATION"));
        binding.subtitleText.setVisibility(View.VISIBLE);
        binding.subtitleText.setText(com.valtevel.brasarex.utils.AppUtils.fillPlaceholder(LocalizedStrings.get("LOGIN_WITH_XXX"), getResources().getString(R.string.app_name)));
        binding.passwordInput.setText("");
        resetLoginLayout();
        binding.passwordLayout.setVisibility(View.GONE);
        binding.forgotPasswordButton.setVisibility(View.GONE);
        setupLoginButton();
        presenter.resetLogin();
    }

    /**
     * Called by the presenter when a verification code is needed. The raw, untrimmed field values
     * go to the dialog, and nothing is shown if either Editable is null.
     */
    @Override
    public void showVerificationCodeDialog(String message){
        Editable user = binding.userInput.getText();
        Editable pass = binding.passwordInput.getText();

        if (user != null && pass != null) {
            DialogUtils.showVerificationCodeDialog(this, LocalizedStrings.get("VERIFICATION_CODE"), message, user.toString(), pass.toString(), this::onVerificationResult);
        }
    }

    /**
     * Dialog callback that forwards the entered code with client name and user name to the
     * presenter.
     */
    private void onVerificationResult(int code, String clientName, String username) {
        presenter.sendVerificationCode(code, clientName, username);
    }

    /**
     * Skips the dialog once the activity is finishing or destroyed, since a late service reply
     * could otherwise try to show one on a dead window. The progress overlay is hidden first.
     */
    @Override
    public void showErrorDialog(String title, String message) {
        if (!isFinishing() && !isDestroyed()) {
            binding.progressLayout.setVisibility(View.GONE);
            DialogUtils.showErrorDialog(this, title, message);
        }
    }

    /**
     * A retry only hides the keyboard here; the presenter drives the rest.
     */
    @Override
    public void onRetryRequested() {
        hideKeyboard2();
    }

    /**
     * Reports success to whichever screen started this one and closes.
     */
    @Override
    public void finishWithSuccess() {
        setResult(RESULT_OK);
        this.finish();
    }

    /**
     * Switches to the second step for a verified client. It reveals the password field, styles the
     * user field with the client colour and applies the type-dependent recovery rule.
     */
    @Override
    public void onClientCodeVerified(ResponseClientCode client, LoginButton loginButton) {
        showLoadingState();
        applyClientCodeStyle(client);
        binding.titleText.setText(LocalizedStrings.get("HELLOW_WITH_COMMA"));
        // Runs after showLoadingState, which hid the recovery button, so this rule decides its
        // final visibility.
        updateErrorVisibility(com.valtevel.brasarex.utils.AppUtils.isOne(client.getRememberPassword()), client.getPasswordUrl(), client.getTypeLogin());

        // A supplied login button bypasses the password form. The password field is hidden again,
        // the next button takes the button's label, and its action runs immediately.
        if (loginButton != null) {
            binding.passwordLayout.setVisibility(View.GONE);
            binding.nextButton.setText(loginButton.getText());
            hideKeyboard2();
            loginButton.getAction().execute();
        } else {
            setupClientCodeNextButton(client.getIdentifierPlaceholder());
        }
    }

    /**
     * Lets the presenter's configurator reapply input types and limits to both fields.
     */
    @Override
    public void refreshInputs() {
        presenter.getInputConfigurator().configureInputs(binding.userInput, binding.passwordInput);
    }

    /**
     * Despite its name, this moves the form into password entry: the user field is locked, the
     * password field is shown and focused, and the client-code, register and recovery controls are
     * hidden.
     */
    private void showLoadingState() {
        binding.subtitleText.setVisibility(View.GONE);
        binding.userInput.setEnabled(false);
        binding.passwordLayout.setVisibility(View.VISIBLE);
        binding.passwordInput.requestFocus();
        binding.forgotPasswordButton.setVisibility(View.GONE);
        binding.clientCodeButton.setVisibility(View.GONE);
        binding.registerLayout.setVisibility(View.GONE);
    }

    /**
     * Shrinks the user field to wrap content with an 18dp top margin and gives it a background
     * whose stroke is 3 px in the client colour. Color.parseColor throws IllegalArgumentException
     * if the client colour string cannot be parsed.
     */
    private void applyClientCodeStyle(ResponseClientCode client) {
        ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ((LinearLayout.LayoutParams) layoutParams).setMargins(0, DeviceInfo.dpToPx(18), 0, 0);
        binding.userInputLayout.setLayoutParams(layoutParams);
        binding.userInput.setBackground(AppCompatResources.getDrawable(this, 2131231049));
        // The cast requires the background drawable to be a GradientDrawable. mutate() keeps the
        // stroke change from affecting other views that share the same drawable state.
        GradientDrawable backgroundDrawable = (GradientDrawable) binding.userInput.getBackground();
        backgroundDrawable.mutate();
        backgroundDrawable.setStroke(3, Color.parseColor(client.getColor()));

        // The clear icon is added only when the presenter allows changing user, and tapping it
        // calls resetToLogin.
        if (presenter.canChangeUser()) {
            Drawable rightIcon = AppCompatResources.getDrawable(this, R.drawable.ic_x);
            if (rightIcon != null) {
                rightIcon.setColorFilter(Color.parseColor(client.getColor()), android.graphics.PorterDuff.Mode.SRC_ATOP);
            }
            binding.userInputLayout.setEndIconVisible(true);
            binding.userInputLayout.setEndIconMode(TextInputLayout.END_ICON_CUSTOM);
            binding.userInputLayout.setEndIconDrawable(rightIcon);
            binding.userInputLayout.setEndIconOnClickListener(this::onBackToLoginClick);
        }

        // The Glide load is skipped once the activity is destroyed, because Glide rejects requests
        // bound to a destroyed activity.
        if (!isDestroyed()) {
            RequestBuilder<Bitmap> request = Glide.with(this)
                    .asBitmap()
                    .circleCrop()
                    .override(DeviceInfo.dpToPx(35), DeviceInfo.dpToPx(35))
                    .load((client.getProfileImage() != null && !client.getProfileImage().equals("")) ? client.getProfileImage() : R.drawable.black_avatar);

            request.into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    // Wraps the loaded bitmap using getContext, which returns the application
                    // context, and shows it as the user field's start icon.
                    Drawable drawable = new BitmapDrawable(LoginActivity.this.getContext().getResources(), resource);
                    binding.userInputLayout.setStartIconVisible(true);
                    binding.userInputLayout.setStartIconDrawable(drawable);
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {

                }
            });
        }
    }

    private void onBackToLoginClick(View view) {
        resetToLogin();
    }

    /**
     * Applies a brand colour across the screen and resets it to generic state: default logo,
     * generic hints and texts, client-code button and register area visible, and analytics user
     * properties cleared. onCreate, resetToLogin and onClientCodeLoaded call it.
     */
    public void applyBrandColor(int color) {
        // Shared static colour; setupTermsText and the tints below read it, so it must be written
        // first.
        com.valtevel.brasarex.utils.AppUtils.primaryColor = color;
        setStatusBarColor(color);

        // Resets the logo to the default drawable; onClientCodeLoaded replaces it right afterwards
        // when a client is loaded.
        NullChecks.requireNonNull(binding.logoImage)
                .loadDrawable(R.drawable.ic_happy_codes);

        binding.subtitleText.setText(com.valtevel.brasarex.utils.AppUtils.fillPlaceholder(LocalizedStrings.get("LOGIN_WITH_XXX"), getResources().getString(R.string.app_name)));
        binding.userInput.setHint(LocalizedStrings.get("USER"));
        binding.passwordInput.setHint(LocalizedStrings.get("PASSWORD"));
        binding.nextButton.setText(LocalizedStrings.get("NEXT"));
        binding.nextButton.getBackground().setColorFilter(com.valtevel.brasarex.utils.AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);

        // Rebuilt after the colour is stored so the terms span picks up the new colour.
        setupTermsText();

        binding.clientCodeButton.setVisibility(View.VISIBLE);
        binding.clientCodeButton.setText(LocalizedStrings.get("LOGIN_HAVE_CLIENT_CODE"));
        binding.clientCodeButton.setTextColor(com.valtevel.brasarex.utils.AppUtils.primaryColor);
        // Rewires the client-code button so it opens the client-code screen again after branding
        // changes.
        setupClientCodeButton();

        binding.registerLayout.setVisibility(View.VISIBLE);
        binding.registerButton.setTextColor(com.valtevel.brasarex.utils.AppUtils.primaryColor);

        binding.versionText.setText(DeviceInfo.getVersionName(getApplicationContext()));

        binding.accentIcon.setColorFilter(com.valtevel.brasarex.utils.AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);
        com.valtevel.brasarex.utils.AppUtils.styleSpinner(binding.languageSpinner);
        // Clears analytics user properties; onClientCodeLoaded sets client_id after this call, so
        // that order keeps the id.
        AnalyticsUtils.resetUserProperties();
    }

    @Override
    public void setToolbarTitle(String title) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            if (!TextUtils.isEmpty(title)) {
                int collapsingColorTitle = getResources().getColor(R.color.white);
                actionBar.setTitle(title);
                Drawable upArrow = AppCompatResources.getDrawable(this, R.drawable.ic_arrow_back_black);
                if (upArrow != null) {
                    upArrow.setColorFilter(collapsingColorTitle, PorterDuff.Mode.SRC_ATOP);
                    actionBar.setHomeAsUpIndicator(upArrow);
                }
                actionBar.setHomeButtonEnabled(true);
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setElevation(0f);
            } else {
                actionBar.hide();
            }
        }
    }

    /**
     * The message argument is not shown; only the full-screen progress overlay appears.
     */
    @Override
    public void showProgress(String message) {
        binding.progressLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void errorService(HappyException e) {
        handleError(e);
    }

    @Override
    public void finishLoading() {
        binding.progressLayout.setVisibility(View.GONE);
    }

    /**
     * Returns the application context, not the activity, so it is not suitable for dialogs or
     * themed inflation.
     */
    @Override
    public Context getContext() {
        return getApplicationContext();
    }

    /**
     * Renders a loaded client. applyBrandColor runs first and resets logo, hint and register area
     * to defaults, and the lines after it override those with the client's own values. The
     * presenter's login type is taken from the client.
     */
    @Override
    public void onClientCodeLoaded(ResponseClientCode client, int loginType) {
        applyBrandColor(Color.parseColor(client.getColor()));
        presenter.setClient(client);
        presenter.setLoginType(client.getTypeLogin());

        // An empty logo URL falls back to the client's bundled logo resource; otherwise the URL is
        // loaded.
        if (TextUtils.isEmpty(client.getLogo())) {
            NullChecks.requireNonNull(binding.logoImage).loadDrawable(client.getLogoResource());
        } else {
            NullChecks.requireNonNull(binding.logoImage).loadUrl(client.getLogo(), true, true);
        }

        // Keeps the generic USER hint set by applyBrandColor when the client gives no placeholder.
        if (!TextUtils.isEmpty(client.getIdentifierPlaceholder())) {
            binding.userInput.setHint(client.getIdentifierPlaceholder());
        }


        // The configurator receives clientCodeLoaded, which is true only if the client came from
        // the client-code screen during this session.
        presenter.getInputConfigurator().configureClientCodeButton(clientCodeLoaded, binding.clientCodeButton);
        presenter.getInputConfigurator().configureInputs(binding.userInput, binding.passwordInput);

        binding.subtitleText.setText(com.valtevel.brasarex.utils.AppUtils.fillPlaceholder(LocalizedStrings.get("LOGIN_WITH_XXX"), getResources().getString(R.string.app_name)));
        binding.forgotPasswordButton.setTextColor(Color.parseColor(client.getColor()));
        updateErrorVisibilityByText(com.valtevel.brasarex.utils.AppUtils.isOne(client.getRememberPassword()), client.getPasswordUrl());
        // A registration flag of 0 hides the register area; any other value shows it.
        binding.registerLayout.setVisibility(client.getRegistrationEnable() == 0 ? View.GONE : View.VISIBLE);
        binding.accentIcon.setColorFilter(Color.parseColor(client.getColor()), PorterDuff.Mode.SRC_ATOP);
        // Recorded after applyBrandColor cleared the properties, so the id survives.
        AnalyticsUtils.setUserProperty("client_id", client.getClientId());
    }

    /**
     * Opens the main screen chosen by startView: 3 is the messenger, 2 the scheduler and 1 the
     * left-navigation screen. The launching intent's action, data, type and extras are carried
     * over so the main screen can handle a shared or linked item.
     */
    @Override
    public void navigateToMain(int startView, boolean login) {
        // Resets the "intent_consumed" preference before the incoming intent is forwarded to the
        // main screen.
        AppPreferences.putBoolean("intent_consumed", false);
        Bundle bundle = getIntent().getExtras();

        Intent intent = new Intent();
        if (startView == 3) {
            intent = new Intent(getApplicationContext(), MainMessengerActivity.class);
        } else if (startView == 2) {
            intent = new Intent(getApplicationContext(), MainSchedulerActivity.class);
        } else if (startView == 1) {
            intent = new Intent(getApplicationContext(), MainLeftActivity.class);
        }

        intent.setAction(getIntent().getAction());
        intent.setData(getIntent().getData());
        intent.putExtra("share_type", getIntent().getType());
        intent.putExtra("login", login);

        // NEW_TASK with CLEAR_TASK empties the back stack, so back from the main screen does not
        // return to login.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if (bundle != null) {
            // Copied after the explicit extras, so an incoming extra with the key "login" or
            // "share_type" replaces the value set above.
            intent.putExtras(bundle);
        }
        startActivity(intent);
        finish();
    }

    /**
     * Starts the OpenID login screen with type 1 and the auth request under the "opend_id_config"
     * key. Its result goes to onOpenIdResult.
     */
    @Override
    public void openOpenIdLogin(LoginAuthRequest request) {
        Intent loginIntent = new Intent(this, OpenIDLoginActivity.class);
        loginIntent.putExtra("type", 1);
        loginIntent.putExtra("opend_id_config", request);
        launchActivity(loginIntent, this::onOpenIdResult);
    }

    /**
     * Lets the presenter reach the activity itself where the application context from getContext
     * is not enough.
     */
    @Override
    public Activity getActivity() {
        return this;
    }
}
