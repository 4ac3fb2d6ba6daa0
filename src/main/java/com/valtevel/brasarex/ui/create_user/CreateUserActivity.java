package com.valtevel.brasarex.ui.create_user;

import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.view.MenuItem;

import com.valtevel.brasarex.utils.AppUtils;

import app.ui.base.BaseActivity;
import app.util.LocalizedStrings;
import databinding.CreateUserBinding;
import dialogs.DialogUtils;
import model.UserEntry;

/**
 * One user to create (CreateUserPresenter.createIntent): a name and a valid e-mail, handed back
 * as "user_entry".
 */
public class CreateUserActivity extends BaseActivity {
    private CreateUserBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = CreateUserBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setSupportActionBar(binding.toolbar);
        setToolbarTitleColored(LocalizedStrings.get("ADD_USER"), AppUtils.primaryColor);
        binding.nameInput.setHint(LocalizedStrings.get("NAME"));
        binding.emailInput.setHint(LocalizedStrings.get("EMAIL"));
        binding.saveButton.setText(LocalizedStrings.get("ADD_USER"));
        binding.saveButton.setOnClickListener(v -> save());
    }

    private void save() {
        String name = binding.nameInput.getText().toString().trim();
        String email = binding.emailInput.getText().toString().trim();
        if (name.isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            DialogUtils.showWarningDialog(this, LocalizedStrings.get("WARNING"), LocalizedStrings.get("INVALID_EMAIL"));
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra("user_entry", new UserEntry(name, email)));
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        finish();
        return super.onOptionsItemSelected(item);
    }
}
