/*
 * Hosts the form for registering planned working time. onCreate inflates the layout, sets up the
 * toolbar, creates the presenter, hands it the intent extras and calls load. showForm builds five
 * field definitions, renders them in a GenericFormView with id 254194947 inside formContainer, and
 * wires the save button to presenter.saveRegister. getFormValidation finds the form again by that
 * same id. Loading, error, alert and close requests from the presenter are forwarded to
 * BaseActivity helpers or to finish.
 */
package com.valtevel.brasarex.ui.working_hours.wh_planned_register;

import app.ui.base.BaseActivity;

import databinding.PlannedRegisterBinding;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.res.ResourcesCompat;

import app.util.LocalizedStrings;

import plannedregister.PlannedRegisterPresenter;
import plannedregister.PlannedRegisterPresenterImpl;
import plannedregister.PlannedRegisterView;

import com.valtevel.brasarex.R;
import com.valtevel.brasarex.beans.GenericField;
import com.valtevel.brasarex.beans.GenericFormValidation;
import com.valtevel.brasarex.dto.response.ResponseGenericFields;
import com.valtevel.brasarex.utils.AppUtils;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import forms.GenericFormView;

import dialogs.DialogUtils;

import java.util.ArrayList;

public class PlannedRegisterActivity extends BaseActivity implements PlannedRegisterView {

    private PlannedRegisterBinding binding;
    private PlannedRegisterPresenter presenter;

    /**
     * Builds the field list that GenericFormView renders. Each field's options come from the
     * presenter, so the presenter must be able to answer getScheduleId, getDateOptions and
     * getMotiveOptions before showForm runs.
     */
    private ResponseGenericFields createRegisterFields() {
        ArrayList<GenericField> fields = new ArrayList<>();

        // Unlike the other entries, this one carries the presenter's schedule id in the label slot
        // and uses 999 and 0 where the others use a type code and 1. Its id and the ids below run
        // on consecutively from the form id 254194947.
        GenericField scheduleId = new GenericField("254194948", this.presenter.getScheduleId(), 999, 0, 1, "", "", null);
        // Both date fields use type code 7 and the same presenter date options. They differ only
        // in id and label.
        GenericField dateFrom = new GenericField("254194949", LocalizedStrings.getText("DATE_FROM"), 7, 1, 1, "", "", null, presenter.getDateOptions());
        GenericField dateTo = new GenericField("254194950", LocalizedStrings.getText("DATE_TO"), 7, 1, 1, "", "", null, presenter.getDateOptions());
        GenericField type = new GenericField("254194951", LocalizedStrings.getText("SCHEDULE_TIME_REGISTRATION_MOTIVE"), 5, 1, 1, "", "", null, presenter.getMotiveOptions());
        GenericField message = new GenericField("254194952", LocalizedStrings.getText("MESSAGE"), 1, 1, 1, "", "", null);

        // The order of these adds is the order of the list handed to the form.
        fields.add(scheduleId);
        fields.add(dateFrom);
        fields.add(dateTo);
        fields.add(type);
        fields.add(message);

        ResponseGenericFields result = new ResponseGenericFields();
        result.setGenericFields(fields);
        return result;
    }

    private void setupToolbar() {
        setSupportActionBar(binding.toolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setTitle(LocalizedStrings.getText("SCHEDULE_TIME_REGISTRATION"));
            // The arrow is tinted with the app's primary colour. The drawable lookup can return
            // null, so the tint is applied only when it exists.
            Drawable up = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_arrow_left, null);
            if (up != null) {
                up.setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);
            }
            ab.setHomeAsUpIndicator(up);
            ab.setDisplayShowHomeEnabled(true);
            ab.setDisplayHomeAsUpEnabled(true);
        }
    }

    private void onSaveClicked(View v) {
        this.presenter.saveRegister();
    }

    /**
     * Runs on every onResume and re-applies the tinted up arrow. Unlike setupToolbar, it sets the
     * indicator only when the drawable was found.
     */
    private void applyActionBarIcon() {
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            Drawable up = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_arrow_left, null);
            if (up != null) {
                up.setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);
                ab.setHomeAsUpIndicator(up);
            }
        }
    }

    @Override
    public void closeScreen() {
        finish();
    }

    @Override
    public void showLoading(String text) {
        setLoadingMessage(text);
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
        // Returns the application context rather than this activity. Callers that need the
        // activity itself use getActivity.
        return getApplicationContext();
    }

    @Override
    public GenericFormValidation getFormValidation() {
        // Depends on showForm having run first, because that is where a form with this id is added
        // to formContainer. Before then, the lookup finds nothing to validate.
        GenericFormView form = binding.formContainer.findViewById(254194947);
        return form.getValidation();
    }

    @Override
    public void showForm() {
        ResponseGenericFields response = createRegisterFields();
        // The form receives the built field response plus two null arguments. setId must be called
        // before addView so that getFormValidation can find the form later.
        GenericFormView form = new GenericFormView(this, response, null, null);
        form.setId(254194947);
        form.setColorView(AppUtils.primaryColor);
        form.render();
        binding.formContainer.addView(form);
        // The header is hidden once the form is shown.
        binding.headerView.setVisibility(View.GONE);
        binding.saveButton.setColorButton(AppUtils.primaryColor);
        binding.saveButton.setText(LocalizedStrings.getText("SAVE_SCHEDULE"));
        binding.saveButton.setOnButtonClickListener(this::onSaveClicked);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding is created before setupToolbar and before the presenter, because both the
        // toolbar setup and the view callbacks read binding fields.
        binding = PlannedRegisterBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupToolbar();
        presenter = new PlannedRegisterPresenterImpl(this);
        // Extras are passed even when getExtras returns null. The presenter receives whatever the
        // intent carries.
        if (getIntent() != null) {
            presenter.readArguments(getIntent().getExtras());
        }
        // load runs after readArguments, so the presenter already has its arguments when it
        // starts.
        presenter.load();
    }

    @Override
    public void onResume() {
        super.onResume();
        applyActionBarIcon();
    }

    @Override
    public void showAlert(String s, String s1) {
        // getActivity returns this activity, so the cast to BaseActivity always holds.
        DialogUtils.showAlertDialog((BaseActivity) getActivity(), s, s1);
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
