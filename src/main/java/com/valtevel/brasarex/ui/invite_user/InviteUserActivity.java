/*
 * Collects the users to create and invite in an area and hands them to CreateUserPresenterImpl,
 * acting as its CreateUserView. onCreate builds the presenter and passes it the intent, and the
 * presenter fills the screen through the view methods here. Each tap on the add button opens the
 * intent from presenter.createIntent; a RESULT_OK answer appends the returned UserEntry to users
 * and a row to the list. On submit the presenter reads getFormValidation, and the confirmation
 * dialog's accept hands the form data back to presenter.submit.
 */
package com.valtevel.brasarex.ui.invite_user;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;

import com.valtevel.brasarex.beans.GenericField;
import com.valtevel.brasarex.beans.GenericFieldAnswer;
import com.valtevel.brasarex.beans.GenericFormValidation;
import com.valtevel.brasarex.utils.AppUtils;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import java.util.ArrayList;

import app.createuser.CreateUserFormData;
import app.createuser.CreateUserPresenterImpl;
import app.createuser.CreateUserView;
import app.ui.base.BaseActivity;
import app.util.LocalizedStrings;
import databinding.InviteUserBinding;
import dialogs.DialogUtils;
import model.UserEntry;

/**
 * Creates users in an area and invites them (CreateUserPresenterImpl), opened from the area's
 * members with its "area_id": the invitation, the users' type, the users to create (each added
 * in CreateUserActivity), and the confirmation.
 */
public class InviteUserActivity extends BaseActivity implements CreateUserView {
    /** The form's field ids, as the presenter reads them. */
    private static final String TYPE_USER = "15165656";
    /**
     * Field id that tags every created user's answer in getFormValidation and the add-user field
     * passed to createIntent.
     */
    private static final String COMPANY_USER = "15165657";

    private InviteUserBinding binding;
    private CreateUserPresenterImpl presenter;
    /**
     * Users in the order added. The list only grows: nothing removes entries or checks for
     * duplicates, so a user added twice is sent twice.
     */
    private final ArrayList<UserEntry> users = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = InviteUserBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setSupportActionBar(binding.toolbar);
        setToolbarTitleColored(LocalizedStrings.get("CREATE_USERS"), AppUtils.primaryColor);
        presenter = new CreateUserPresenterImpl(this);
        presenter.handleIntent(getIntent());
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showInviteMessage(String inviteMsg) {
        binding.inviteText.setText(inviteMsg);
    }

    @Override
    public void showForm() {
        // The order of the options matters, because getFormValidation sends the selected position:
        // employee is 0 and external is 1.
        ArrayAdapter<String> types = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item,
                new String[]{LocalizedStrings.get("USER_TYPE_EMPLOYEE"), LocalizedStrings.get("USER_TYPE_EXTERNAL")});
        binding.userType.setAdapter(types);
        binding.addUserButton.setText(LocalizedStrings.get("ADD_USER"));
        // Each tap launches a fresh add-user screen for the COMPANY_USER field; its result returns
        // to onUserAdded.
        binding.addUserButton.setOnClickListener(v -> launchActivity(presenter.createIntent(
                new GenericField(COMPANY_USER, LocalizedStrings.get("ADD_USER"), 1, 1, 1, "", "", null)), this::onUserAdded));
    }

    @Override
    public void showSubmitButton() {
        binding.submitButton.setText(LocalizedStrings.get("CREATE_USERS"));
        binding.submitButton.setOnClickListener(v -> presenter.onSubmitClicked());
    }

    private void onUserAdded(ActivityResult result) {
        // A cancelled screen or a result with no data adds nothing.
        if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
            UserEntry user = (UserEntry) result.getData().getSerializableExtra("user_entry");
            users.add(user);
            TextView row = new TextView(this);
            row.setText(user.getName() + " <" + user.getEmail() + ">");
            binding.usersContainer.addView(row);
        }
    }

    /** The type picked (option "1" the second one) and one answer per user to create. */
    @Override
    public GenericFormValidation getFormValidation() {
        ArrayList<GenericFieldAnswer> answers = new ArrayList<>();
        // The type answer is the spinner position in decimal, so choosing the external option
        // sends "1".
        answers.add(new GenericFieldAnswer(TYPE_USER, String.valueOf(binding.userType.getSelectedItemPosition()), "", null));
        for (UserEntry user : users) {
            // One answer per added user, in list order, with the e-mail as its text and the whole
            // entry attached; with no users only the type answer is sent.
            answers.add(new GenericFieldAnswer(COMPANY_USER, null, user.getEmail(), user));
        }
        // Always reported valid: this screen rejects nothing, not even an empty user list.
        return new GenericFormValidation(true, "", answers);
    }

    @Override
    public void finishScreen() {
        finish();
    }

    @Override
    public void showDialog(String title, String msg) {
        DialogUtils.showMessageDialog(this, title, msg);
    }

    @Override
    public void showConfirmation(String title, String msg, CreateUserFormData formData) {
        // Only the accept button submits, and it hands back the same formData the presenter passed
        // in.
        DialogUtils.showConfirmDialog(this, title, msg, LocalizedStrings.get("ACCEPT"), LocalizedStrings.get("CANCEL"),
                (dialog, which) -> presenter.submit(formData));
    }

    @Override
    public void showWarning(String title, String msg) {
        DialogUtils.showWarningDialog(this, title, msg);
    }

    @Override
    public void errorService(HappyException ex) {
        handleError(ex);
    }

    @Override
    public void showLoading(String msg) {
        // The message is set first so it is in place when the loader appears.
        setLoadingMessage(msg);
        showLoading();
    }

    @Override
    public void finishLoading() {
        hideLoading();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, the toolbar's up arrow included, closes the screen.
        finish();
        return super.onOptionsItemSelected(item);
    }
}
