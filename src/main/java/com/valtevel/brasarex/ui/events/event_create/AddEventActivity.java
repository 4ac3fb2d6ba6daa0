/*
 * Lets the user create a new event or edit an existing one, with a presenter doing validation and
 * server calls. onCreate builds the view binding, creates the presenter from the launching Intent,
 * fills fields from the presenter's story or category, wires listeners and applies theme colours.
 * The chosen dates, event type, location and the guest flags are kept in fields, and every submit
 * path reads them. The save button sends the inputs to presenter.validateEvent, and
 * onSubmitClicked then picks one of three outcomes: an edit through presenter.editEvent, a direct
 * create through presenter.createEvent, or a handoff of an EventCreateRequest to the coworker
 * invitation screen, whose OK result is passed back to this screen's caller.
 */
package com.valtevel.brasarex.ui.events.event_create;

import eventcreate.AddEventPresenter;
import eventcreate.AddEventView;

import app.ui.base.BaseActivity;

import databinding.AddEventBinding;

import events.EventCreateRequest;

import androidx.activity.result.ActivityResult;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.MultiAutoCompleteTextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import app.util.DateUtils;
import app.util.LocalizedStrings;

import com.valtevel.brasarex.beans.Category;
import com.valtevel.brasarex.beans.EventType;
import com.valtevel.brasarex.beans.LocationEvent;
import com.valtevel.brasarex.beans.Story;
import com.valtevel.brasarex.customviews.story.AddPhotoView;
import com.valtevel.brasarex.ui.events.event_list_selector.AddEventListSelectorActivity;
import com.valtevel.brasarex.ui.events.invitation_coworkers.InvitationCoworkerActivity;
import com.valtevel.brasarex.utils.AppUtils;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import app.dialogs.DateTimePickers;
import dialogs.DialogUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Screen implementing AddEventView; the presenter reaches its widgets and state only through the
 * overridden view methods.
 */
public class AddEventActivity extends BaseActivity implements AddEventView {
    /**
     * Null means the date is unset and the matching label shows its placeholder text; set only
     * through setStartDate, setEndDate or the reset and clear methods.
     */
    private Date endDate, startDate;
    private AddEventPresenter presenter;
    /**
     * Recreated by each showDateTimePicker call, then given its date by onDateSet and its hour and
     * minute by onTimeSet.
     */
    Calendar calendar;
    /**
     * Kept so showToast can cancel the previous toast before showing a new one.
     */
    private Toast toast;
    private EventType eventType;
    private LocationEvent location;
    private AddEventBinding binding;
    /**
     * resetConfirmations is sent to presenter.editEvent; readOnly is set through setReadOnly;
     * guestsSelected makes onSubmitClicked choose the invitation screen over a direct create.
     */
    private boolean resetConfirmations = false, readOnly, guestsSelected;


    /**
     * The request goes to the invitation screen as the "new_event" extra, and onInvitationResult
     * handles what comes back.
     */
    private void openInvitationCoworkers(EventCreateRequest req) {
        Intent i = new Intent(this, InvitationCoworkerActivity.class);
        i.putExtra("new_event", req);
        launcher.launch(i, this::onInvitationResult);
    }

    /**
     * Positive keeps guest confirmations, negative resets them, and both then submit the edit;
     * neutral only closes the dialog. The buttons are recoloured after show() because AlertDialog
     * creates them only when it is shown.
     */
    private void showEditConfirmationDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(LocalizedStrings.get("EDIT_EVENT"));
        alertDialogBuilder.setMessage(LocalizedStrings.get("EDIT_EVENT_RESETTING_CONFIRMATIONS"));
        alertDialogBuilder.setPositiveButton(LocalizedStrings.get("EDIT_EVENT_NO_RESET_CONFIRMATIONS"), this::onKeepConfirmations);
        alertDialogBuilder.setNegativeButton(LocalizedStrings.get("EDIT_EVENT_RESET_CONFIRMATIONS"), this::onResetConfirmations);
        alertDialogBuilder.setNeutralButton(LocalizedStrings.get("CANCEL"), this::onEditCancel);

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
        alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL).setTextColor(AppUtils.primaryColor);
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(AppUtils.primaryColor);
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(alertDialog.getContext(), 2131099811));
    }

    /**
     * Hiding also unchecks join and invite, so a hidden switch never sends true. Showing needs
     * guests enabled, and invite also needs canInviteGuests; showing never changes the checked
     * state.
     */
    private void setGuestOptionsVisible(boolean visible) {
        if (visible) {
            if(presenter.isGuestsEnabled()) {
                binding.joinSwitch.setVisibility(View.VISIBLE);
                if (canInviteGuests()) binding.inviteSwitch.setVisibility(View.VISIBLE);
            }
        } else {
            binding.joinSwitch.setChecked(false);
            binding.inviteSwitch.setChecked(false);
            binding.joinSwitch.setVisibility(View.GONE);
            binding.inviteSwitch.setVisibility(View.GONE);
        }
    }

    // For the end date (1) with a start date set, the picker opens half an hour from now and can't go before the start date
    private long computePickerMinMillis(int targetField, Calendar picked) {
        if (targetField == 1 && startDate != null) {
            picked.setTimeInMillis(picked.getTimeInMillis() + TimeUnit.MINUTES.toMillis(30));
            return startDate.getTime();
        }
        return System.currentTimeMillis() - 1000;
    }

    /**
     * True only when all four hold: guests switch off, category not informative, guests enabled,
     * join switch off. For example, checking join makes this false and updateInviteVisibility
     * hides and unchecks invite.
     */
    private boolean canInviteGuests() {
        return !binding.guestsSwitch.isChecked() && !presenter.getCategory().isCategoryInformative() && presenter.isGuestsEnabled() && !binding.joinSwitch.isChecked();
    }

    private boolean hasCategory() {
        return presenter.getCategory() != null;
    }

    /**
     * The cb argument is ignored and inviteSwitch is always tinted; the signature only matches
     * OnCheckedChangeListener.
     */
    private void tintInviteCheckbox(CompoundButton cb, boolean on) {
        if (on) AppUtils.tintSwitch(binding.inviteSwitch, AppUtils.primaryColor);
        else AppUtils.tintSwitch(binding.inviteSwitch, ContextCompat.getColor(this, 2131100532));
    }

    /**
     * Uses the same selector screen as openLocationSelector, with "type" 0 instead of 1. The
     * current type is passed only when one is already chosen.
     */
    private void openEventTypeSelector() {
        Intent i = new Intent(this, AddEventListSelectorActivity.class);
        i.putExtra("type", 0);
        i.putExtra("area", presenter.getArea());
        if (eventType != null) i.putExtra("event_type", eventType);
        launcher.launch(i, this::onEventTypeResult);
    }

    /**
     * For an existing story, the story's remote images, videos and document are given to
     * removeRemoteFilesAndSave; a new event just clears the photo view. super.onBackPressed is
     * used so this class's override, and its hasChanges check, is not run again.
     */
    private void discardChanges(DialogInterface dialog, int which) {
        if (presenter.getStory() != null) {
            binding.addPhotoView.removeRemoteFilesAndSave(presenter.getStory().getImages(), presenter.getStory().getVideos(), presenter.getStory().getDocumentUrl());
        } else binding.addPhotoView.clearAndSave();

        hideKeyboard2();
        super.onBackPressed();
    }

    /**
     * Has the same effect as resetEndDate; the dialog arguments are unused.
     */
    private void clearEndDate(DialogInterface dialog, int which) {
        endDate = null;
        binding.endDateText.setText(LocalizedStrings.get("TO_DATE"));
    }

    /**
     * The "change" choice of the delete dialog: the picker opens again for the same field.
     */
    private void onChangeDateConfirmed(int targetField, DialogInterface dialog, int which) {
        showDateTimePicker(targetField);
    }

    private void onStartDateClicked(View v) {
        showDateTimePicker(0);
    }

    private void openLocationSelector() {
        // For an existing story past its confirmation limit date, the location cannot be changed
        // and only a toast is shown.
        if (presenter.getStory() != null && presenter.getStory().isAfterEventConfirmationLimitDate()) {
            showToast(LocalizedStrings.get("CANT_EDIT_LOCATION"));
        } else {
            Intent i = new Intent(this, AddEventListSelectorActivity.class);
            i.putExtra("type", 1);
            i.putExtra("area", presenter.getArea());
            if (location != null) i.putExtra("location", location);
            launcher.launch(i, this::onLocationResult);
        }
    }

    /**
     * A set end date first brings up the delete-or-change dialog; an unset one opens the picker
     * straight away.
     */
    private void onEndDateClicked(View v) {
        if (endDate != null) {
            showDeleteDateDialog(1);
        } else {
            showDateTimePicker(1);
        }
    }

    private void onEventTypeClicked(View v) {
        openEventTypeSelector();
    }

    /**
     * Called from onResume so the up arrow keeps the primary colour; it uses the same drawable and
     * filter as setToolbarTitle.
     */
    private void applyActionBarTint() {
        androidx.appcompat.app.ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            Drawable upArrow = ResourcesCompat.getDrawable(getResources(), 2131231191, null);
            if (upArrow != null) {
                upArrow.setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);
                supportActionBar.setHomeAsUpIndicator(upArrow);
            }
        }
    }

    /**
     * Only RESULT_OK is passed on, as result code 129 with the invitation screen's data, and then
     * this screen closes. Any other result leaves the form open.
     */
    private void onInvitationResult(ActivityResult r) {
        if (r.getResultCode() == RESULT_OK) {
            setResult(129, r.getData());
            finish();
        }
    }

    private void onLocationClicked(View v) {
        openLocationSelector();
    }

    /**
     * The end date is not passed for validation. Whatever is submitted after validation is read
     * again from the fields and widgets.
     */
    private void onSaveClicked(View v) {
        presenter.validateEvent(
                binding.titleInput.getText().toString(),
                startDate,
                eventType,
                location,
                binding.descriptionInput.getText().toString()
        );
    }

    /**
     * Turning guests on hides and unchecks join and invite. When not read-only, both branches set
     * the button to SELECT_GUESTS and guestsSelected to true. With guests disabled, turning guests
     * off checks join, and the last block always sets the button text to CREATE_EVENT.
     */
    private void onGuestsToggled(CompoundButton cb, boolean on) {
        if (on) {
            AppUtils.tintSwitch(binding.guestsSwitch, AppUtils.primaryColor);
            setGuestOptionsVisible(false);
            if (!readOnly) {
                binding.submitButton.setText(LocalizedStrings.get("SELECT_GUESTS"));
                guestsSelected = true;
            }
        } else {
            AppUtils.tintSwitch(binding.guestsSwitch, ContextCompat.getColor(this, 2131100532));
            setGuestOptionsVisible(true);
            if (!readOnly) {
                binding.submitButton.setText(LocalizedStrings.get("SELECT_GUESTS"));
                guestsSelected = true;
            }
            if(!presenter.isGuestsEnabled()) {
                binding.joinSwitch.setChecked(true);
            }
        }
        if(!presenter.isGuestsEnabled()) {
            binding.submitButton.setText(LocalizedStrings.get("CREATE_EVENT"));
        }
    }

    /**
     * Accepted only with result code 134 and a non-null event_type extra; anything else keeps the
     * current type.
     */
    private void onEventTypeResult(ActivityResult r) {
        if (r.getResultCode() == 134 && r.getData() != null) {
            EventType t_et = (EventType) r.getData().getSerializableExtra("event_type");
            if (t_et != null) setEventType(t_et);
        }
    }

    /**
     * Accepted only with result code 120 and a location extra; setLocation also ignores empty
     * locations.
     */
    private void onLocationResult(ActivityResult r) {
        if (r.getResultCode() == 120 && r.getData() != null) {
            LocationEvent l_loc = (LocationEvent) r.getData().getSerializableExtra("location");
            if (l_loc != null) setLocation(l_loc);
        }
    }

    /**
     * Edit path. An unset end date is sent as an empty string, and the publish flag is forced to
     * false in read-only mode. eventType must be non-null here, or getId() throws.
     */
    private void submitEvent() {
        String endDateStr = endDate != null ? DateUtils.toServerFormat(endDate) : "";
        presenter.editEvent(
                presenter.getArea().getId(),
                DateUtils.toServerFormat(startDate),
                endDateStr,
                binding.titleInput.getText().toString(),
                binding.descriptionInput.getText().toString(),
                eventType.getId(),
                location,
                resetConfirmations,
                presenter.getMentions(),
                !readOnly && binding.guestsSwitch.isChecked(),
                binding.joinSwitch.isChecked(),
                binding.inviteSwitch.isChecked()
        );
    }

    /**
     * Listener of joinSwitch. Checking it means submitting creates the event directly
     * (CREATE_EVENT, guestsSelected false); unchecking goes back to SELECT_GUESTS. Invite
     * visibility is then recomputed because canInviteGuests depends on join.
     */
    private void onInviteToggled(CompoundButton cb, boolean on) {
        if (on) {
            AppUtils.tintSwitch(binding.joinSwitch, AppUtils.primaryColor);
            if (!readOnly) {
                binding.submitButton.setText(LocalizedStrings.get("CREATE_EVENT"));
                guestsSelected = false;
            }
            updateInviteVisibility();

        } else {
            AppUtils.tintSwitch(binding.joinSwitch, ContextCompat.getColor(this, 2131100532));
            if (!readOnly) {
                binding.submitButton.setText(LocalizedStrings.get("SELECT_GUESTS"));
                guestsSelected = true;
            }
            updateInviteVisibility();
        }
    }

    /**
     * The listener is attached again each time invite is shown; hiding also unchecks it so a
     * hidden invite flag is never sent.
     */
    private void updateInviteVisibility() {
        if (canInviteGuests()) {
            binding.inviteSwitch.setVisibility(View.VISIBLE);
            binding.inviteSwitch.setOnCheckedChangeListener(this::tintInviteCheckbox);
        } else {
            binding.inviteSwitch.setChecked(false);
            binding.inviteSwitch.setVisibility(View.GONE);
        }
    }

    /**
     * calendar already holds the picked day. Seconds and milliseconds stay as they were when it
     * was created. The date not being changed is passed unchanged, so the presenter always gets
     * both dates.
     */
    private void onTimeSet(int targetField, TimePicker view, int hour, int minute) {
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        if (targetField == 0) {
            presenter.onDatesSelected(calendar.getTime(), endDate, targetField);
        } else {
            presenter.onDatesSelected(startDate, calendar.getTime(), targetField);
        }
    }

    /**
     * Both date labels share one tinted calendar drawable. Switch tints follow their checked
     * state, so onCreate calls this after fillFromStory and setupCheckboxes have set those states.
     */
    private void applyTheme() {
        AppUtils.tintEditText(binding.titleInput);

        Drawable calDrawable = ResourcesCompat.getDrawable(getContext().getResources(), 2131231619, null);
        if (calDrawable != null) calDrawable.setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);
        binding.startDateText.setCompoundDrawablesWithIntrinsicBounds(calDrawable, null, null, null);
        binding.endDateText.setCompoundDrawablesWithIntrinsicBounds(calDrawable, null, null, null);
        binding.startDateText.setTextColor(AppUtils.primaryColor);
        binding.endDateText.setTextColor(AppUtils.primaryColor);
        binding.eventTypeText.setTextColor(AppUtils.primaryColor);

        Drawable location_color = ResourcesCompat.getDrawable(getContext().getResources(), 2131231569, null);
        if (location_color != null) location_color.setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);
        binding.locationText.setCompoundDrawablesWithIntrinsicBounds(location_color, null, null, null);
        binding.locationText.setTextColor(AppUtils.primaryColor);

        AppUtils.tintEditText(binding.descriptionInput);

        if (binding.guestsSwitch.isChecked()) {
            AppUtils.tintSwitch(binding.guestsSwitch, AppUtils.primaryColor);
        } else {
            AppUtils.tintSwitch(binding.guestsSwitch, ContextCompat.getColor(this, 2131100532));
        }

        if (binding.joinSwitch.isChecked()) {
            AppUtils.tintSwitch(binding.joinSwitch, AppUtils.primaryColor);
        } else {
            AppUtils.tintSwitch(binding.joinSwitch, ContextCompat.getColor(this, 2131100532));
        }

        if (binding.inviteSwitch.isChecked()) {
            AppUtils.tintSwitch(binding.inviteSwitch, AppUtils.primaryColor);
        } else {
            AppUtils.tintSwitch(binding.inviteSwitch, ContextCompat.getColor(this, 2131100532));
        }

        binding.submitButton.setColorButton(AppUtils.primaryColor);
    }

    /**
     * Direct create path, used when no guest invitation is needed. The presenter receives the
     * media from the photo view and the guests and join flags; the invite switch is read only on
     * the edit and invitation paths.
     */
    private void saveEvent() {
        String endDateStr = endDate != null ? DateUtils.toServerFormat(endDate) : "";
        presenter.createEvent(
                binding.titleInput.getText().toString(),
                DateUtils.toServerFormat(startDate),
                endDateStr,
                eventType.getId(),
                location,
                binding.descriptionInput.getText().toString(),
                binding.addPhotoView.getImages(),
                binding.addPhotoView.getVideo(),
                binding.guestsSwitch.isChecked(),
                binding.joinSwitch.isChecked()
        );
    }

    /**
     * Only year, month and day are written here. The time picker starts from c, so an end date
     * opened at 14:50 starts at 15:20 after computePickerMinMillis moved c by 30 minutes.
     */
    private void onDateSet(int targetField, Calendar c, DatePicker view, int year, int month, int day) {
        calendar.set(year, month, day);

        DateTimePickers.showTimePicker(
                this,
                (TimePicker v, int h, int m) -> onTimeSet(targetField, v, h, m),
                c.get(Calendar.HOUR_OF_DAY),
                c.get(Calendar.MINUTE)
        );
    }

    /**
     * A null or empty location is ignored, so the current or default location stays.
     */
    private void setLocation(LocationEvent eventLocation) {
        if ((eventLocation != null) && (!eventLocation.isEmpty())) {
            binding.locationText.setText(eventLocation.getTitle());
            location = eventLocation;
        }
    }

    /**
     * Confirming the dialog runs discardChanges; the text differs for editing an existing story
     * and creating a new event.
     */
    private void confirmCancel() {
        String message = LocalizedStrings.get("CREATE_EVENT_CANCEL_MSG");
        if (presenter.getStory() != null)
            message = LocalizedStrings.get("EDIT_EVENT_CANCEL_MSG");
        DialogUtils.showConfirmDialog(this,
                LocalizedStrings.get("CREATE_MESSAGE_CANCEL_TITLE"),
                message, LocalizedStrings.get("EXIT"),
                LocalizedStrings.get("CANCEL"),
                this::discardChanges);
    }

    /**
     * Submits the edit with resetConfirmations false.
     */
    private void onKeepConfirmations(DialogInterface dialog, int which) {
        resetConfirmations = false;
        submitEvent();
    }

    /**
     * Updates the label and the field together. loadEventDefaults sets the field only, so the
     * label can differ from it.
     */
    private void setEventType(EventType eventType) {
        binding.eventTypeText.setText(eventType.getTitle());
        this.eventType = eventType;
    }

    /**
     * Submits the edit with resetConfirmations true.
     */
    private void onResetConfirmations(DialogInterface dialog, int which) {
        resetConfirmations = true;
        submitEvent();
    }

    /**
     * Nothing is created here: the inputs, mentions and area id are packed into an
     * EventCreateRequest for the invitation screen. saveRemovedFiles runs before the handoff.
     */
    private void createEvent() {
        binding.addPhotoView.saveRemovedFiles();
        String title = binding.titleInput.getText().toString();
        String sDate = DateUtils.toServerFormat(startDate);
        String eDate = endDate != null ? DateUtils.toServerFormat(endDate) : "";
        String eventType = this.eventType.getId();
        String description = binding.descriptionInput.getText().toString();
        ArrayList<String> images = binding.addPhotoView.getImages();
        String video = binding.addPhotoView.getVideo();
        boolean publishImmediately = binding.guestsSwitch.isChecked();
        boolean mustConfirm = binding.joinSwitch.isChecked();
        boolean invite = binding.inviteSwitch.isChecked();
        String groupId = presenter.getArea().getId();
        EventCreateRequest req = new EventCreateRequest(
                title, sDate, eDate, eventType, location, description,
                presenter.getMentions(), images, video, publishImmediately, mustConfirm, invite, groupId
        );
        openInvitationCoworkers(req);
    }

    /**
     * Runs after fillFromStory in onCreate, so its visibility choices override that method's. When
     * not read-only, guestsSwitch is shown again, and the listeners are attached even while
     * read-only keeps a switch hidden. The final updateInviteVisibility sets invite for the
     * starting state.
     */
    private void setupCheckboxes() {
        if (presenter.getCategory() != null) {
            if (hasCategory()) {
                if (!readOnly) {
                    binding.guestsSwitch.setVisibility(View.VISIBLE);
                }
                binding.guestsSwitch.setOnCheckedChangeListener(this::onGuestsToggled);

            } else {
                binding.guestsSwitch.setVisibility(View.GONE);
            }

            if (canShowGuests()) {
                if (!readOnly) {
                    binding.joinSwitch.setVisibility(View.VISIBLE);
                }
                binding.joinSwitch.setOnCheckedChangeListener(this::onInviteToggled);
            } else {
                binding.joinSwitch.setVisibility(View.GONE);
            }
            updateInviteVisibility();
        }
    }

    /**
     * Same as canInviteGuests without the join-switch check.
     */
    private boolean canShowGuests() {
        return !binding.guestsSwitch.isChecked() && !presenter.getCategory().isCategoryInformative() && presenter.isGuestsEnabled();
    }

    /**
     * Closes the edit dialog without submitting.
     */
    private void onEditCancel(DialogInterface dialog, int which) {
        resetConfirmations = false;
        dialog.cancel();
    }

    /**
     * Null is handled as a reset, so the label goes back to its placeholder.
     */
    @Override
    public void setEndDate(Date date) {
        if (date != null) {
            binding.endDateText.setText(DateUtils.format(date, "dd MMM. HH:mm"));
            endDate = date;
        } else {
            resetEndDate();
        }
    }

    @Override
    public MultiAutoCompleteTextView getDescriptionInput() {
        return binding.descriptionInput;
    }

    @Override
    public void resetEndDate() {
        endDate = null;
        binding.endDateText.setText(LocalizedStrings.get("TO_DATE"));
    }

    /**
     * Cancelling first means a quick run of messages replaces the old toast instead of queuing.
     */
    public void showToast(String message) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(getContext(), message, Toast.LENGTH_LONG);
        toast.show();
    }

    @Override
    public void setStartDate(Date date) {
        if (date != null) {
            binding.startDateText.setText(DateUtils.format(date, "dd MMM. HH:mm"));
            startDate = date;
        } else {
            resetStartDate();
        }
    }

    /**
     * Edit mode copies the story into the form. Dates are set only when their strings are
     * non-empty, a location without an id falls back to the presenter default, and only the first
     * video is shown. Join and invite are shown only for non-informative events with guests
     * enabled. New mode hides all options for informative categories and checks guests when guests
     * are disabled; no guests listener is attached yet at that point, so onGuestsToggled does not
     * run.
     */
    public void fillFromStory(Category category, Story story) {
        if (story != null) {
            binding.titleInput.setText(story.getTitle());
            binding.descriptionInput.setText(story.getText());
            if (!TextUtils.isEmpty(story.getEventDateStart()))
                setStartDate(DateUtils.parse(story.getEventDateStart()));
            if (!TextUtils.isEmpty(story.getEventDateFinish()))
                setEndDate(DateUtils.parse(story.getEventDateFinish()));
            setEventType(story.getEventType());
            setLocation(story.getEventLocation().getId() == null ? presenter.getDefaultLocation() : story.getEventLocation());
            if (story.getImages().size() > 0) binding.addPhotoView.setOnlineImages(story.getImages());
            if (story.getVideos().size() > 0) binding.addPhotoView.setOnlineThumbnail(story.getVideos().get(0));
            if (story.getMentions().size() > 0) presenter.loadMentions();
            binding.guestsSwitch.setVisibility(View.GONE);
            if (story.isEventInformative() || !presenter.isGuestsEnabled()) {
                binding.joinSwitch.setVisibility(View.GONE);
            } else {
                binding.joinSwitch.setVisibility(View.VISIBLE);
                binding.joinSwitch.setChecked(AppUtils.isOne(story.getCanJoin()));
            }
            if (story.isEventInformative() || !presenter.isGuestsEnabled()) {
                binding.inviteSwitch.setVisibility(View.GONE);
            } else {
                binding.inviteSwitch.setVisibility(View.VISIBLE);
                binding.inviteSwitch.setChecked(AppUtils.isOne(story.getCanInvite()));
            }
            binding.submitButton.setText(LocalizedStrings.get("SAVE_CHANGES"));
        } else {
            if (category.isCategoryInformative()) {
                binding.guestsSwitch.setChecked(false);
                binding.joinSwitch.setChecked(false);
                binding.inviteSwitch.setChecked(false);
                binding.optionsLayout.setVisibility(View.GONE);
            }
            if (!presenter.isGuestsEnabled()) {
                binding.guestsSwitch.setChecked(true);
            }
        }
    }

    /**
     * An existing story submits at once if informative, otherwise it asks about confirmations
     * first. A new event goes to the invitation screen only when guests are enabled and
     * guestsSelected is true; every other case creates directly.
     */
    @Override
    public void onSubmitClicked() {
        if (presenter.getStory() != null) {
            if (presenter.getStory().isEventInformative()) {
                submitEvent();
            } else {
                showEditConfirmationDialog();
            }
        } else {
            if (presenter.isGuestsEnabled()) {
                if (guestsSelected) {
                    createEvent();
                } else {
                    saveEvent();
                }
            } else {
                saveEvent();
            }
        }
    }

    public void resetStartDate() {
        startDate = null;
        binding.startDateText.setText(LocalizedStrings.get("FROM_DATE"));
    }

    /**
     * Makes the binding toolbar the action bar, sets its title and shows a tinted up arrow.
     */
    @Override
    public void setToolbarTitle(String title) {
        setSupportActionBar(binding.toolbar);
        androidx.appcompat.app.ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setTitle(title);
            Drawable upArrow = ResourcesCompat.getDrawable(getResources(), 2131231191, null);
            if (upArrow != null) {
                upArrow.setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);
                supportActionBar.setHomeAsUpIndicator(upArrow);
            }
            supportActionBar.setDisplayShowHomeEnabled(true);
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * The message is shown through the loading overlay, not as a toast.
     */
    @Override
    public void showResultMessage(String message) {
        setLoadingMessage(message);
        showLoading();
    }

    /**
     * Sets the eventType field without updating its label, and makes the button create directly.
     */
    @Override
    public void loadEventDefaults() {
        eventType = presenter.getDefaultEventType();
        setLocation(presenter.getDefaultLocation());
        binding.submitButton.setText(LocalizedStrings.get("CREATE_EVENT"));
        guestsSelected = false;
    }

    @Override
    public void errorService(HappyException e) {
        handleError(e);
    }

    @Override
    public AddPhotoView getPhotoView() {
        return binding.addPhotoView;
    }

    @Override
    public void finishLoading() {
        hideLoading5();
    }

    /**
     * The application context is returned, and toasts and theme drawables use it.
     */
    @Override
    public Context getContext() {
        return getApplicationContext();
    }

    /**
     * Removed files are saved before the caller gets RESULT_OK and this screen closes.
     */
    @Override
    public void onEventCreated() {
        binding.addPhotoView.saveRemovedFiles();
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * Replaces the photo view's online images with this single URL and keeps the view visible.
     */
    @Override
    public void showPhoto(String photoUrl) {
        binding.addPhotoView.setOnlineImages(new ArrayList<>(java.util.Collections.singletonList(photoUrl)));
        binding.addPhotoView.setAlwaysVisible(true);
        binding.addPhotoView.updateVisibility();
    }

    /**
     * Unsaved title, location, description or media changes first ask for confirmation; otherwise
     * the keyboard is hidden and the screen closes.
     */
    @Override
    public void onBackPressed() {
        if (presenter.hasChanges(binding.titleInput.getText().toString(), location, binding.descriptionInput.getText().toString(), binding.addPhotoView)) {
            confirmCancel();
        } else {
            hideKeyboard2();
            finish();
        }
    }

    /**
     * The binding is inflated before the presenter is created because the view methods here all
     * write to it. fillFromStory runs before setupCheckboxes and applyTheme, which depend on the
     * switch states it sets.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = AddEventBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.addPhotoView.setDeliveryType(2);

        presenter = new AddEventPresenter(this, getIntent());
        presenter.init();
        fillFromStory(presenter.getCategory(), presenter.getStory());

        binding.titleInput.setHint("(" + LocalizedStrings.get("MANDATORY") + ")");
        binding.startDateButton.setOnClickListener(this::onStartDateClicked);
        binding.endDateButton.setOnClickListener(this::onEndDateClicked);

        binding.descriptionInput.setHint("(" + LocalizedStrings.get("MANDATORY") + ")");
        binding.descriptionInput.setGroup(presenter.getArea().getId());

        binding.eventTypeButton.setOnClickListener(this::onEventTypeClicked);
        binding.locationButton.setOnClickListener(this::onLocationClicked);

        setupCheckboxes();

        binding.submitButton.setOnButtonClickListener(this::onSaveClicked);
        applyTheme();
    }

    /**
     * The toolbar up button follows the same unsaved-changes check as onBackPressed and reports
     * the item as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            if (presenter.hasChanges(binding.titleInput.getText().toString(), location, binding.descriptionInput.getText().toString(), binding.addPhotoView)) {
                confirmCancel();
            } else {
                hideKeyboard2();
                finish();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        applyActionBarTint();
    }

    /**
     * Read-only keeps the guests and join switches hidden in setupCheckboxes, leaves the button
     * text unchanged in the toggles, and sends the publish flag as false on edit.
     */
    @Override
    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    /**
     * "Delete" clears the end date; "Change" opens the picker for targetField. In this class it is
     * called only for the end date.
     */
    public void showDeleteDateDialog(int targetField) {
        DialogUtils.showChoiceDialog(this,
                LocalizedStrings.get("SURE_TO_DELETE_DATE"),
                LocalizedStrings.get("DELETE_FINISH_DATE"),
                LocalizedStrings.get("DELETE"),
                LocalizedStrings.get("CHANGE"),
                this::clearEndDate,
                (dialog, which) -> onChangeDateConfirmed(targetField, dialog, which)
        );
    }

    // targetField: 0 = start date, 1 = end date
    public void showDateTimePicker(int targetField) {
        final Calendar c = Calendar.getInstance();
        calendar = Calendar.getInstance();
        long minDate = computePickerMinMillis(targetField, c);
        DateTimePickers.showDatePickerWithLimits(this,
                (DatePicker view, int year, int month, int day) ->
                        onDateSet(targetField, c, view, year, month, day),
                c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH),
                0,
                minDate
        );
    }

    /**
     * Returns this activity for presenter code that needs an Activity and not the application
     * context.
     */
    @Override
    public Activity getActivity() {
        return this;
    }
}
