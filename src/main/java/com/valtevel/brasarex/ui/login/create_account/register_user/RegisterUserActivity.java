/*
 * Checks the form locally, then sends one registration request and closes with RESULT_OK when it
 * succeeds. The client id and the e-mail come from the intent extras. The password goes out only
 * as its MD5 digest. A failed request goes to handleError, and the screen does not finish here.
 */
package com.valtevel.brasarex.ui.login.create_account.register_user;

import android.os.Bundle;

import com.valtevel.brasarex.dto.response.ResponseClientCode;
import com.valtevel.brasarex.utils.AppUtils;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import app.network.CallbackRequest;
import app.ui.base.BaseActivity;
import app.util.ApiUrls;
import app.util.DeviceInfo;
import app.util.LocalizedStrings;
import databinding.RegisterUserBinding;
import dialogs.DialogUtils;

/**
 * Creates the user of a registering e-mail (extras email, responseVerification, client): their
 * name and the password typed twice; closes with RESULT_OK once the server holds the account.
 */
public class RegisterUserActivity extends BaseActivity implements CallbackRequest.ResultListener {

    private RegisterUserBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = RegisterUserBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setSupportActionBar(binding.toolbar);
        setupToolbarTitle(LocalizedStrings.get("REGISTRY"));

        binding.nameInput.setHint(LocalizedStrings.get("NAME"));
        binding.passwordInput.setHint(LocalizedStrings.get("PASSWORD"));
        binding.repeatPasswordInput.setHint(LocalizedStrings.get("PASSWORD"));
        binding.createButton.setText(LocalizedStrings.get("NEXT"));
        binding.createButton.setOnClickListener(view -> createUser());
    }

    /**
     * Returns every problem found, one per line, or an empty string when the form is fine. The
     * repeat is compared only when a password was typed; for example, an empty name with two
     * different passwords gives two lines.
     */
    private String validate(String name, String password, String repeatPassword) {
        StringBuilder errors = new StringBuilder();
        if (name.isEmpty()) {
            errors.append(LocalizedStrings.get("EMPTY_NAME")).append("\n");
        }
        if (password.isEmpty()) {
            errors.append(LocalizedStrings.get("LOGIN_FORM_ERROR_PASSWORD")).append("\n");
        } else if (!password.equals(repeatPassword)) {
            errors.append(LocalizedStrings.get("REGISTER_FORM_ERROR_PASS_DIFF")).append("\n");
        }
        return errors.toString();
    }

    private void createUser() {
        // Only the name is trimmed; the passwords keep their spaces, so "abc " and "abc" do not
        // match.
        String name = binding.nameInput.getText().toString().trim();
        String password = binding.passwordInput.getText().toString();
        String errors = validate(name, password, binding.repeatPasswordInput.getText().toString());
        if (!errors.isEmpty()) {
            // All the errors are shown at once and nothing is sent.
            DialogUtils.showAlert(this, LocalizedStrings.get("FORM_ERROR_MSG") + "\n\n" + LocalizedStrings.get("ERROR"), errors);
            return;
        }
        ResponseClientCode client = (ResponseClientCode) getIntent().getSerializableExtra("client");
        // Without a client extra the client id is sent empty.
        String url = ApiUrls.registerUserUrl(client != null ? String.valueOf(client.getClientId()) : "",
                getIntent().getStringExtra("email"), name, AppUtils.md5(password),
                DeviceInfo.getLanguage(this), DeviceInfo.getAppVersion(this));
        setLoadingMessage(LocalizedStrings.get("LOADING"));
        showLoading();
        // Success comes back to onSuccess, which does not read the returned data.
        CallbackRequest.execute(url, null, this);
    }

    @Override
    public void onSuccess(Bundle data) {
        hideLoading();
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void failureCall(HappyException exception) {
        handleError(exception);
    }
}
