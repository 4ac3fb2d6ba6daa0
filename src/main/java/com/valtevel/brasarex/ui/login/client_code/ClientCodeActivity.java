/*
 * Screen where the user types a client code and gets back the matching client data as an activity
 * result. The Check button sends the typed text to ClientCodePresenter, which validates it and
 * asks ClientCodeRequest to call the server. The presenter then drives this activity through the
 * ClientCodeResultView callbacks: it shows or hides loading, shows errors, or delivers the client.
 * On success the client goes back to the caller in the result Intent, while the Recover button
 * opens ClientCodeRecoverActivity on top.
 */
package com.valtevel.brasarex.ui.login.client_code;

import app.ui.base.BaseActivity;

import app.clientcode.ClientCodeCallback;
import app.clientcode.ClientCodeResultView;

import databinding.ClientCodeBinding;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.res.ResourcesCompat;

import com.valtevel.brasarex.R;
import com.valtevel.brasarex.dto.response.ResponseClientCode;
import com.valtevel.brasarex.ui.login.client_code_recover.ClientCodeRecoverActivity;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import app.util.LocalizedStrings;

import dialogs.DialogUtils;

public class ClientCodeActivity extends BaseActivity implements ClientCodeResultView {

    private ClientCodeCallback presenter;
    private ClientCodeBinding binding;

    /**
     * Sends only when the field has an Editable; blank text still goes through, and the
     * presenter's validation rejects it with a form error dialog.
     */
    private void onCheckClick(View view) {
        if (binding.codeInput.getText() != null) {
            presenter.submitCode(binding.codeInput.getText().toString());
        }
    }

    private void onRecoverClick(View view) {
        startActivity(ClientCodeRecoverActivity.createIntent(this));
    }

    /**
     * Installs the binding's toolbar as the action bar and tints the back arrow with
     * primaryColorDark; if the drawable cannot be loaded, the default up arrow is kept. Pressing
     * the arrow reaches onOptionsItemSelected, which closes the screen.
     */
    public void setupToolbar() {
        setSupportActionBar(binding.toolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setTitle(LocalizedStrings.get("CLIENT_CODE"));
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
    public void onClientCodeReceived(ResponseClientCode client) {
        // Returns the verified client to whoever started this screen under the extra key
        // clientCode with RESULT_OK, then closes.
        Intent intent = new Intent();
        intent.putExtra("clientCode", client);
        setResult(Activity.RESULT_OK, intent);
        finish();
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ClientCodeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setStatusBarColor(getResources().getColor(R.color.primaryColorDark));
        setupToolbar();

        presenter = new ClientCodePresenter(this);

        binding.codeInput.setHint(LocalizedStrings.get("CLIENT_CODE"));
        binding.checkButton.setText(LocalizedStrings.get("CHECK"));

        binding.checkButton.setOnClickListener(view -> onCheckClick(view));
        binding.recoverButton.setOnClickListener(view -> onRecoverClick(view));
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
        // Skipped once the activity is finishing or destroyed, because an alert cannot be attached
        // to a window that is going away; in that case the loading indicator is left as it is.
        if (!isFinishing() && !isDestroyed()) {
            hideLoading();
            DialogUtils.showAlert(this, title, message);
        }
    }
}
