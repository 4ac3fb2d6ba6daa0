/*
 * Sends the typed code with the client id and the e-mail. A good answer starts
 * RegisterUserActivity with the e-mail, the verification response and the client. When that screen
 * returns RESULT_OK or 99, this one finishes with the same code so that its caller sees it. Any
 * other result keeps this screen open for another try.
 */
package com.valtevel.brasarex.ui.login.create_account.verification;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.activity.result.ActivityResult;

import com.valtevel.brasarex.dto.response.ResponseClientCode;
import com.valtevel.brasarex.dto.response.ResponseRegisterVerification;
import com.valtevel.brasarex.ui.login.create_account.register_user.RegisterUserActivity;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import api.RegisterApiCaller;
import app.ui.base.BaseActivity;
import app.util.ApiUrls;
import app.util.DeviceInfo;
import app.util.LocalizedStrings;
import databinding.VerificationCodeBinding;

/**
 * Takes the code mailed to a registering e-mail (extras email, client) and checks it with the
 * server; a right code goes on to the user's creation, whose RESULT_OK or 99 is passed up.
 */
public class VerificationCodeActivity extends BaseActivity implements RegisterApiCaller.Callback {

    private VerificationCodeBinding binding;
    /**
     * Read once in onCreate and passed on unchanged to the next screen; when it is null an empty
     * client id is sent.
     */
    private ResponseClientCode client;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = VerificationCodeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setSupportActionBar(binding.toolbar);
        setupToolbarTitle(LocalizedStrings.get("VERIFICATION_CODE"));

        client = (ResponseClientCode) getIntent().getSerializableExtra("client");
        binding.messageText.setText(getIntent().getStringExtra("email"));
        binding.codeInput.setHint(LocalizedStrings.get("CODE_RECEIVED_MAIL"));
        binding.nextButton.setText(LocalizedStrings.get("NEXT"));
        binding.nextButton.setOnClickListener(view -> checkCode());
    }

    private void checkCode() {
        String clientId = client != null ? String.valueOf(client.getClientId()) : "";
        // The code is sent as typed, without trimming, even when it is empty.
        String url = ApiUrls.registerCodeUrl(clientId, getIntent().getStringExtra("email"),
                binding.codeInput.getText().toString(), DeviceInfo.getLanguage(this), DeviceInfo.getAppVersion(this));
        setLoadingMessage(LocalizedStrings.get("LOADING"));
        showLoading();
        // The answer arrives in onVerificationResponse, or in failureCall when the request fails.
        RegisterApiCaller.call(url, this);
    }

    @Override
    public void onVerificationResponse(ResponseRegisterVerification verification) {
        hideLoading();
        Intent intent = new Intent(getApplicationContext(), RegisterUserActivity.class);
        intent.putExtra("email", getIntent().getStringExtra("email"));
        // The whole verification response goes on as an extra, together with the same e-mail and
        // client.
        intent.putExtra("responseVerification", verification);
        intent.putExtra("client", client);
        launcher.launch(intent, result -> onRegisterResult(result));
    }

    /** A wrong code shows the server's message. */
    @Override
    public void failureCall(HappyException e) {
        handleError(e);
    }

    private void onRegisterResult(ActivityResult result) {
        // A back press, or any other code from the registration screen, leaves this one open so
        // the code can be entered again.
        if (result.getResultCode() == Activity.RESULT_OK || result.getResultCode() == 99) {
            setResult(result.getResultCode());
            finish();
        }
    }
}
