/*
 * Shows a dynamic form for a ticket and sends the answers to the server. onCreate picks the mode
 * from the extras: an existing ticket (edited with its own fields, or an action run with the
 * action's fields), a category object passed in, or a category id that is looked up by fetching
 * the category list. showForm renders a GenericFormView into the container and pre-fills only a
 * "message" field. save validates the form, turns the answers into a map from field id to value,
 * builds either an action URL or a save URL, and sends it. It attaches the screenshot as a file
 * when that file exists on disk, and a success finishes the screen with RESULT_OK.
 */
package com.valtevel.brasarex.ui.reports.add_ticket;

import android.os.Bundle;
import android.text.TextUtils;

import com.valtevel.brasarex.beans.ActionTicket;
import com.valtevel.brasarex.beans.GenericField;
import com.valtevel.brasarex.beans.GenericFieldAnswer;
import com.valtevel.brasarex.beans.GenericFormValidation;
import com.valtevel.brasarex.beans.Ticket;
import com.valtevel.brasarex.beans.TypeTicket;
import com.valtevel.brasarex.dto.BaseDto;
import com.valtevel.brasarex.dto.response.ResponseGenericFields;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.dto.response.ResponseTicketCategories;
import com.valtevel.brasarex.utils.AppUtils;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import app.ui.base.BaseActivity;
import app.util.ApiUrls;
import app.util.DeviceInfo;
import app.util.LocalizedStrings;

import databinding.AddTicketBinding;

import dialogs.DialogUtils;

import forms.GenericFormView;

import network.HttpTransport;

import obfuscation.strings.runtime.StringDecoder;

import requests.TicketCategoriesRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Asks a ticket with its category's form: the category comes as "type_ticket" (or as the tickets
 * list sends it), or as "type", its id, with "uri", a screenshot that goes with the ticket;
 * "default_pin_msg" fills the message. With "ticket" it changes that ticket with its form, or
 * runs the "ActionTicket" with the action's form ("response_generic_fields"). Saved: RESULT_OK.
 */
public class AddTicketActivity extends BaseActivity implements TicketCategoriesRequest.Callback {

    private AddTicketBinding binding;
    private GenericFormView form;
    private TypeTicket type;
    private Ticket ticket;
    private ActionTicket action;
    private String screenshot;
    private int color;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = AddTicketBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // An empty Bundle stands in for missing extras, so every lookup below returns its default
        // instead of needing a null check.
        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();

        // The tickets list sends the category and its colour under its own keys.
        type = (TypeTicket) extras.getSerializable("type_ticket");
        // Alternative keys are tried in turn, and the first non-null category wins.
        if (type == null) {
            type = (TypeTicket) extras.getSerializable(StringDecoder.decode(1526377546280137726L));
        }
        if (type == null) {
            type = (TypeTicket) extras.getSerializable(StringDecoder.decode(1526377623589549054L));
        }
        // Nested defaults: "color" is used if present, otherwise each alternative key in turn, and
        // finally the app's primary colour.
        color = extras.getInt("color", extras.getInt(StringDecoder.decode(1526377494740530174L),
                extras.getInt(StringDecoder.decode(1526377572049941502L), AppUtils.primaryColor)));
        ticket = (Ticket) extras.getSerializable("ticket");
        action = (ActionTicket) extras.getSerializable("ActionTicket");
        screenshot = extras.getString("uri");

        binding.saveButton.setText(LocalizedStrings.get("SEND"));
        binding.saveButton.setTextColor(color);
        binding.saveButton.setOnClickListener(v -> save());

        // A ticket takes precedence over a category, so if both are passed the ticket's form is
        // shown.
        if (ticket != null) {
            ResponseGenericFields fields = (ResponseGenericFields) extras.getSerializable("response_generic_fields");
            // The action's fields are used only when both the action and the fields are present;
            // otherwise the ticket's own fields are used, while the title follows the action
            // whenever one exists.
            showForm(action != null && fields != null ? fields.getGenericFields() : ticket.getFields(),
                    action != null ? action.getName() : ticket.getCategoryName(), null);
        } else if (type != null) {
            // Only a new ticket in a known category gets the default message.
            showForm(type.getFields(), type.getName(), extras.getString("default_pin_msg"));
        } else {
            // Without a login nothing is shown and form stays null, so save returns at once.
            ResponseLogin user = getLoginData();
            if (user != null) {
                showLoading();
                TicketCategoriesRequest.send(ApiUrls.ticketCategoriesUrl(user.getSessionId(),
                        DeviceInfo.getLanguage(this), DeviceInfo.getAppVersion(this)), this);
            }
        }
    }

    /** The category whose id came as "type". */
    @Override
    public void onCategories(ResponseTicketCategories response, String json) {
        hideLoading();
        // A missing "type" extra defaults to 0; if no category has the id, an alert is shown and
        // form stays null.
        int id = getIntent().getIntExtra("type", 0);
        for (TypeTicket category : response.getCategories()) {
            if (category.getIdTicketCategory() == id) {
                type = category;
                showForm(type.getFields(), type.getName(), null);
                return;
            }
        }
        DialogUtils.showAlert(this, LocalizedStrings.get("ERROR"), LocalizedStrings.get("TICKET_CATEGORY_NOT_FOUND"));
    }

    @Override
    public void failureCall(HappyException exception) {
        hideLoading();
        handleError(exception);
    }

    /**
     * Only a field whose id is "message" gets a preset answer, and only when message is not empty;
     * every other field starts blank.
     */
    private void showForm(ArrayList fields, String title, String message) {
        setTitle(title);
        ArrayList<GenericFieldAnswer> answers = new ArrayList<>();
        for (Object item : fields) {
            GenericField field = (GenericField) item;
            if (!TextUtils.isEmpty(message) && "message".equals(field.getId())) {
                answers.add(new GenericFieldAnswer(field.getId(), null, message, null));
            }
        }
        ResponseGenericFields response = new ResponseGenericFields();
        response.setGenericFields(fields);
        form = new GenericFormView(this, response, answers, title);
        form.setColorView(color);
        form.render();
        // Clearing first means that re-rendering replaces the previous form instead of stacking a
        // second one.
        binding.formContainer.removeAllViews();
        binding.formContainer.addView(form);
    }

    private void save() {
        ResponseLogin user = getLoginData();
        if (form == null || user == null) {
            return;
        }
        GenericFormValidation validation = form.getValidation();
        // An invalid form shows its validation message and nothing is sent.
        if (!validation.isValid()) {
            DialogUtils.showAlert(this, LocalizedStrings.get("ERROR"), validation.getMessage());
            return;
        }
        // If two answers share a field id, the later one overwrites the earlier one in the map.
        HashMap<String, String> answers = new HashMap<>();
        for (GenericFieldAnswer answer : validation.getGenericFieldAnswers()) {
            answers.put(answer.getFieldId(), answer.getValue());
        }
        String url;
        // An action sends its answers as JSON together with the ticket's guid and level. A plain
        // save uses the ticket's category and guid when editing, or the chosen category and an
        // empty guid when creating.
        if (action != null) {
            url = ApiUrls.getActionUrl(user.getSessionId(), action.getId(), ApiUrls.toJson(answers), ticket.getGuid(),
                    ticket.getLevelId(), DeviceInfo.getDeviceId(this), DeviceInfo.getDeviceModel(this));
        } else {
            url = ApiUrls.saveTicketUrl(user.getSessionId(), ticket != null ? ticket.getIdTicketCategory() : type.getIdTicketCategory(),
                    ticket != null ? ticket.getGuid() : "", answers, DeviceInfo.getLanguage(this), DeviceInfo.getAppVersion(this));
        }
        HttpTransport.Result<BaseDto> result = new HttpTransport.Result<BaseDto>() {
            @Override
            public void onSuccess(BaseDto response, String body) {
                hideLoading();
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onError(HappyException error) {
                hideLoading();
                handleError(error);
            }
        };
        // Loading is shown before the request, and both callbacks above hide it.
        showLoading();
        File file = screenshot == null ? null : new File(screenshot.replaceFirst("^content://media/", ""));
        // If the file is missing, the request falls back to a plain GET, so the ticket is still
        // sent without the attachment.
        if (file != null && file.exists()) {
            Map<String, File> files = new HashMap<>();
            files.put("screenshot", file);
            HttpTransport.upload(url, new HashMap<>(), files, BaseDto.class, result);
        } else {
            HttpTransport.get(url, BaseDto.class, result);
        }
    }
}
