/*
 * Reads the group from the area extra and fills in its name, letting only admins edit and save it.
 * Save trims the name, rejects an empty one with an error dialog, and sends it to the server. Only
 * after success is the new name written onto the local area and the screen closed with RESULT_OK.
 * A failed request leaves the area unchanged and keeps the screen open with the error shown.
 */
package com.valtevel.brasarex.ui.personal_groups.settings;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.valtevel.brasarex.beans.CompanyArea;
import com.valtevel.brasarex.dto.BaseDto;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import app.ui.base.BaseActivity;
import app.util.ApiUrls;
import app.util.DeviceInfo;
import app.util.LocalizedStrings;
import databinding.SettingsGroupBinding;
import dialogs.DialogUtils;
import network.HttpTransport;
import network.RequestExecutor;

/**
 * The settings of a personal group ("area"): its admins rename it. A change saved ends the screen
 * with RESULT_OK, so the group's wall loads it again.
 */
public class SettingsGroupActivity extends BaseActivity {
    private SettingsGroupBinding binding;
    private CompanyArea area;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = SettingsGroupBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The area extra is required, because the lines below dereference it straight away.
        area = (CompanyArea) getIntent().getSerializableExtra("area");
        setupToolbarTitle(LocalizedStrings.get("SETTINGS"));
        binding.nameLabel.setText(LocalizedStrings.get("GROUP_NAME"));
        binding.nameInput.setText(area.getName());
        // Non-admins get a read-only field and no save button, so save is reached only by admins.
        binding.nameInput.setEnabled(area.isAdmin());
        binding.saveButton.setText(LocalizedStrings.get("SAVE"));
        binding.saveButton.setVisibility(area.isAdmin() ? View.VISIBLE : View.GONE);
        // Trimming here means a name made only of spaces arrives empty and is rejected by save.
        binding.saveButton.setOnClickListener(view -> save(binding.nameInput.getText().toString().trim()));
    }

    private void save(String name) {
        if (TextUtils.isEmpty(name)) {
            DialogUtils.showErrorDialog(this, LocalizedStrings.get("ERROR"), LocalizedStrings.get("GROUP_NAME_EMPTY"));
            return;
        }
        ResponseLogin user = getLoginData();
        String url = ApiUrls.groupSettingsUrl(user.getSessionId(), area.getId(), name, DeviceInfo.getDeviceId(this),
                DeviceInfo.getAppVersion(this));
        showLoading();
        RequestExecutor.execute(url, new HttpTransport.Result<BaseDto>() {
            @Override
            public void onSuccess(BaseDto response, String body) {
                hideLoading();
                // The local name changes only once the server has accepted it.
                area.setName(name);
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onError(HappyException error) {
                hideLoading();
                handleError(error);
            }
        });
    }
}
