/*
 * Settings screen for working hours. It has a switch whose checked state is the inverse of the
 * stored "working_hours_hide_register_popup" flag, plus buttons that open schedule settings, a
 * ticket screen and the introduction. It also has a container for one notification reminder row.
 * onCreate reads the hide_reminder extra and builds the presenter, which starts its three loads in
 * its constructor. It then checks menu access and wires colours, intro visibility, listeners and
 * the switch state. Presenter results come back through showTimeslotsCard,
 * showNotificationSettings, setTicketButtonVisible and showEmptyState. Toggles on the reminder row
 * go back to the presenter through onNotificationChecked.
 */
package com.valtevel.brasarex.ui.working_hours.wh_settings;

import app.ui.base.BaseActivity;

import databinding.WorkingHoursSettingsBinding;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;

import analytics.AppPreferences;

import app.util.LocalizedStrings;

import com.valtevel.brasarex.R;
import com.valtevel.brasarex.beans.NotificationType;
import com.valtevel.brasarex.ui.reports.add_ticket.AddTicketActivity;
import com.valtevel.brasarex.ui.working_hours.wh_introduction.WorkingHoursIntroductionActivity;
import com.valtevel.brasarex.ui.working_hours.wh_settings.wh_schedule.WorkingHoursSettingsScheduleActivity;
import com.valtevel.brasarex.utils.AppUtils;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import notifications.NotificationTypeRow;
import notifications.OnNotificationCheckedListener;

public class WorkingHoursSettingsActivity extends BaseActivity implements WorkingHoursSettingsView, OnNotificationCheckedListener {

    private WorkingHoursSettingsBinding binding;
    private WorkingHoursSettingsPresenter presenter;
    /**
     * Taken from the "hide_reminder" extra and stays false when the intent has no extras. When
     * true, showNotificationSettings still hides the default card but never shows the reminder
     * row.
     */
    private boolean hideReminder;

    private void configureRegisterPopup() {
        Drawable progressDrawable = binding.progressBar.getIndeterminateDrawable();
        // Drawables loaded from the same resource share state. mutate gives this progress bar its
        // own copy, so the tint does not spread to other users of the drawable.
        Drawable newProgressDrawable = progressDrawable.mutate();
        newProgressDrawable.setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_IN);
        binding.progressBar.setIndeterminateDrawable(newProgressDrawable);

        // The switch shows the inverse of the stored flag. When the popup is stored as hidden, the
        // switch is unchecked and tinted grey. Otherwise it is checked and tinted with the primary
        // colour.
        if (AppPreferences.getBoolean("working_hours_hide_register_popup")) {
            binding.hideRegisterSwitch.setChecked(false, false);
            AppUtils.tintSwitch(binding.hideRegisterSwitch, ContextCompat.getColor(this, R.color.grey_a1));
        } else {
            binding.hideRegisterSwitch.setChecked(true, false);
            AppUtils.tintSwitch(binding.hideRegisterSwitch, AppUtils.primaryColor);
        }
    }

    private void applyTextColors() {
        binding.textTitle1.setTextColor(AppUtils.primaryColor);
        binding.textTitle3.setTextColor(AppUtils.primaryColor);
        binding.textTitle2.setTextColor(AppUtils.primaryColor);
    }

    private void setupListeners() {
        binding.hideRegisterSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Keeps the same inverse mapping as configureRegisterPopup. Checked stores false
                // and unchecked stores true, and the tint follows the same rule.
                if (isChecked) {
                    AppPreferences.putBoolean("working_hours_hide_register_popup", false);
                    AppUtils.tintSwitch(binding.hideRegisterSwitch, AppUtils.primaryColor);
                } else {
                    AppPreferences.putBoolean("working_hours_hide_register_popup", true);
                    // Resolves the grey through getContext, which returns the application context.
                    AppUtils.tintSwitch(binding.hideRegisterSwitch, ContextCompat.getColor(getContext(), R.color.grey_a1));
                }
            }
        });

        binding.scheduleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(WorkingHoursSettingsActivity.this, WorkingHoursSettingsScheduleActivity.class));
            }
        });

        binding.ticketButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(WorkingHoursSettingsActivity.this, AddTicketActivity.class);
                // The ticket screen is opened with type 3 and the primary colour. Whether this
                // button is visible is set by setTicketButtonVisible from the schedule count.
                intent.putExtra("type", 3);
                intent.putExtra("color", AppUtils.primaryColor);
                startActivity(intent);
            }
        });

        binding.introButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(WorkingHoursSettingsActivity.this, WorkingHoursIntroductionActivity.class);
                intent.putExtra("allow_dismiss", true);
                startActivity(intent);
            }
        });
    }

    /**
     * Reads the "working_hours_intro_enabled" preference. Here it is called only once, in
     * onCreate, so a later change to the preference shows up only when this runs again.
     */
    public void updateIntroVisibility() {
        if (AppPreferences.getBoolean("working_hours_intro_enabled")) {
            binding.introButton.setVisibility(View.VISIBLE);
        } else {
            binding.introButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void showTimeslotsCard() {
        binding.timeslotsCard.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNotificationTypes(NotificationType timeRegister, NotificationType timeRegisterAdmin, NotificationType checkIn, NotificationType checkOut) {

    }

    @Override
    public void updateNotificationTypes(NotificationType timeRegister, NotificationType timeRegisterAdmin, NotificationType checkIn, NotificationType checkOut) {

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
    public void showLoading(String s) {
        setLoadingMessage(s);
        this.showLoading();
    }

    @Override
    public Context getContext() {
        return getApplicationContext();
    }

    @Override
    public void showNotificationSettings(NotificationType type) {
        // The default card is hidden on every call, whether or not the reminder row is then shown.
        binding.defaultCard.setVisibility(View.GONE);
        if (!this.hideReminder) {
            binding.notificationContainer.setVisibility(View.VISIBLE);
            // The container is cleared first because this can run more than once: the model calls
            // it after loading and again after each save. Clearing keeps a single row. The type
            // can be null when the presenter found no code-15 type.
            binding.notificationContainer.removeAllViews();
            NotificationTypeRow row = new NotificationTypeRow(this, type);
            // The row reports its toggles back to this activity's onNotificationChecked.
            row.setOnCheckedChanged(this);
            row.render();
            binding.notificationContainer.addView(row);
        }
    }

    @Override
    public void setTicketButtonVisible(boolean visible) {
        binding.ticketButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showEmptyState() {
        binding.emptyState.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.binding = WorkingHoursSettingsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // Without extras, hideReminder keeps its default of false.
        if (extras != null) {
            hideReminder = extras.getBoolean("hide_reminder");
        }

        // The presenter's constructor already issues the intro status, notification settings and
        // schedule loads. checkMenuAccess then shows the empty state unless the user's menu type
        // is 2.
        presenter = new WorkingHoursSettingsPresenterImpl(this, getIntent());
        presenter.checkMenuAccess();
        applyTextColors();
        updateIntroVisibility();
        setupListeners();
        configureRegisterPopup();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The toolbar is set up in onResume, so the title, the tinted arrow and the zero elevation
        // are re-applied every time the screen resumes.
        setupToolbar();
    }

    @Override
    public void onNotificationChecked(NotificationType type, boolean checked, int daysNotice, String hourAmPm) {
        // Passes the row's chosen values to the presenter unchanged. They end up as parameters of
        // the notification type save URL.
        presenter.saveNotificationSetting(type, checked, daysNotice, hourAmPm);
    }

    public void setupToolbar() {
        setSupportActionBar(binding.toolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setTitle(LocalizedStrings.getText("SETTINGS"));
            Drawable up = getResources().getDrawable(R.drawable.ic_arrow_left);
            up.setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);
            ab.setHomeAsUpIndicator(up);
            ab.setDisplayShowHomeEnabled(true);
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setElevation(0f);
        }
    }
}
