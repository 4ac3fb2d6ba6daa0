/*
 * Shows and edits the notification settings for one area, drawn by
 * SettingsNotificationsPresenterImpl, which is built from the launching intent and calls back
 * through SettingsNotificationsView. On each resume the presenter re-checks and retitles the
 * screen. A tappable warning appears while the system has the app's notifications turned off.
 * showNotificationSettings renders the area name, type rows, sound row, do-not-disturb schedule,
 * organization message and area push row from one NotificationSetting and three flags. Schedule
 * edits go back through saveAreaSetting, type and sound confirmations through saveSettingForArea.
 * The start and end time texts hold "hours:minutes" strings that are both shown and parsed back,
 * so they also serve as the schedule's current state.
 */
package com.valtevel.brasarex.ui.settings_notifications;

import app.ui.base.BaseActivity;

import databinding.SettingsNotificationsBinding;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TimePicker;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.valtevel.brasarex.R;
import com.valtevel.brasarex.beans.NotificationSetting;
import com.valtevel.brasarex.beans.NotificationType;
import com.valtevel.brasarex.customviews.TextViewCF;
import com.valtevel.brasarex.ui.share.ShareActivity;
import com.valtevel.brasarex.utils.AppUtils;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import app.util.DateUtils;
import app.util.DeviceInfo;
import app.util.LocalizedStrings;

import app.dialogs.DateTimePickers;
import dialogs.DialogUtils;

import java.util.HashMap;
import java.util.StringTokenizer;

import notifications.NotificationTypeRow;
import notifications.OnNotificationCheckedListener;

public class SettingsNotificationsActivity extends BaseActivity implements SettingsNotificationsView {

  /**
   * Set in onCreate; every render method writes into these views.
   */
  private SettingsNotificationsBinding binding;

  /**
   * Created in onCreate from this view and the launching intent; used for loading, saving and the
   * isFromGeneralNotification check.
   */
  private SettingsNotificationsPresenter presenter;

  /**
   * Opens the system's per-app notification page. The package is put both under literal keys and
   * under the platform constant, so settings apps that read either form find it.
   */
  private void openAppNotificationSettings(View view) {
    Intent intent = new Intent();
    intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);

    intent.putExtra("app_package", getPackageName());
    intent.putExtra("app_uid", getApplicationInfo().uid);
    intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());

    startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    binding = SettingsNotificationsBinding.inflate(getLayoutInflater());
    setContentView(binding.getRoot());

    // The intent carries the extras this screen writes when it relaunches itself, such as
    // is_from_general_notification.
    presenter = new SettingsNotificationsPresenterImpl(this, getIntent());
    binding.deviceInfoText.setText(DeviceInfo.getDeviceSummary(this));
    binding.notificationsDisabledWarning.setOnClickListener(this::openAppNotificationSettings);

    // The permission row is set up once, while the disabled warning is recomputed in onResume so
    // it updates after the user returns from system settings.
    initPermissionRow();
  }

  @Override
  public void onResume() {
    super.onResume();
    presenter.checkSettingsEmpty();
    presenter.refreshTitle();

    // Checked on every resume, so turning notifications on in system settings hides the warning on
    // return.
    if (NotificationManagerCompat.from(getContext()).areNotificationsEnabled()) {
      binding.notificationsDisabledWarning.setVisibility(View.GONE);
    } else {
      binding.notificationsDisabledWarning.setVisibility(View.VISIBLE);
    }
  }

  private void initPermissionRow() {
    // TIRAMISU is API 33; on older versions the row keeps whatever visibility the layout gives it.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      binding.notificationPermissionText.setTextColor(AppUtils.primaryColor);
      binding.notificationPermissionRow.setVisibility(View.VISIBLE);

      binding.notificationPermissionRow.setOnClickListener(this::openSystemNotificationSettings);
    }
  }

  @Override
  public void showLoading(String message) {
    setLoadingMessage(message);
    showLoading();
  }

  @Override
  public void errorService(HappyException ex) {
    handleError(ex);
  }

  @Override
  public void finishLoading() {
    hideLoading();
  }

  @Override
  public void showToolbarTitle(String setTitle, boolean useColorTitle) {
    // The toolbar is attached again on each call; the flag picks a title tinted with the primary
    // colour or the plain setup.
    setSupportActionBar(binding.toolbar);
    if (useColorTitle) {
      setToolbarTitleColored(setTitle, AppUtils.primaryColor);
    } else {
      setupToolbarTitle(setTitle);
    }
  }

  @Override
  public Context getContext() {
    // Returns the application context, not the activity; the dialogs in this class pass this
    // explicitly instead.
    return getApplicationContext();
  }

  @Override
  public void showNotificationSettings(
      NotificationSetting setting,
      NotificationType globalSetting,
      HashMap overriddenTypes,
      boolean serverSoundEnabled,
      boolean isEnabledAllTypes,
      boolean isAreaSameToLogin,
      OnNotificationCheckedListener listener) {
    // The area name is always shown. Type rows render only when the area differs from the login
    // area, and each remaining section decides its own visibility from the same flags.
    showAreaName(setting);

    if (!isAreaSameToLogin) {
      renderNotificationTypes(setting, globalSetting, overriddenTypes, serverSoundEnabled, isEnabledAllTypes, listener);
    }

    setSoundRowVisibility(serverSoundEnabled, isEnabledAllTypes, isAreaSameToLogin);
    showDndSchedule(setting);
    showOrganizationInfo(setting, isAreaSameToLogin);
    setAreaPushRow(serverSoundEnabled, isEnabledAllTypes, isAreaSameToLogin);
  }

  private void renderNotificationTypes(
      NotificationSetting setting,
      NotificationType globalSetting,
      HashMap overriddenTypes,
      boolean serverSoundEnabled,
      boolean isEnabledAllTypes,
      OnNotificationCheckedListener listener) {
    // A disabled value of 0 means the global setting is on; any other value counts as off.
    boolean globalSoundEnabled = globalSetting.getDisabled() == 0;

    // Clearing first makes repeated calls rebuild the list rather than append duplicate rows.
    binding.typesContainer.removeAllViews();
    for (NotificationType notificationType : setting.getTypes()) {
      // Type 0 is always listed; the others only while notifications are globally enabled
      if (serverSoundEnabled && globalSoundEnabled || notificationType.getType() == 0) {
        NotificationTypeRow row = new NotificationTypeRow(this, notificationType);
        row.setOnCheckedChanged(listener);
        row.setup();

        // With all types enabled each row binds to the global setting twice. Otherwise the raw map
        // is looked up by type number, taking the entry for key 0 and the entry for this row's
        // type. A missing key hands null to bind.
        if (isEnabledAllTypes) {
          row.bind(globalSetting, globalSetting, notificationType);
        } else {
          row.bind(
              (NotificationType) overriddenTypes.get(0),
              globalSetting,
              (NotificationType) overriddenTypes.get(notificationType.getType()));
        }
        binding.typesContainer.addView(row);
      }
    }
  }

  private void showAreaName(NotificationSetting setting) {
    String alertText = setting.getAreaName();
    // A null or empty area name falls back to the localized GENERAL label.
    if (TextUtils.isEmpty(alertText)) {
      alertText = LocalizedStrings.get("GENERAL");
    }
    binding.areaNameText.setText(alertText);
    binding.areaNameText.setTextColor(AppUtils.primaryColor);
  }

  private void openShareScreen() {
    Intent intent = new Intent(SettingsNotificationsActivity.this, ShareActivity.class);
    intent.putExtra("is_from_general_notification", true);
    startActivity(intent);
  }

  private void showOrganizationInfo(NotificationSetting setting, boolean isAreaSameToLogin) {
    // The block shows only when both organization times are present and the area is the login
    // area; any other case hides the layout.
    if (!TextUtils.isEmpty(setting.getOrganizationDateFrom())
        && !TextUtils.isEmpty(setting.getOrganizationDateTo())
        && isAreaSameToLogin) {
      binding.organizationInfoLayout.setVisibility(View.VISIBLE);

      // Times arrive with seconds and are cut to hours and minutes, e.g. "22:00:00" and "07:30:00"
      // give "22:00 - 07:30".
      String disconnectionOrganizationalTime =
          DateUtils.changeFormat(setting.getOrganizationDateFrom(), "HH:mm:ss", "HH:mm")
              + " - "
              + DateUtils.changeFormat(setting.getOrganizationDateTo(), "HH:mm:ss", "HH:mm");
      String organizationInfo;
      // Organization type 0 picks the normal text; every other value picks the advanced one.
      if (setting.getOrganizationType() == 0) {
        organizationInfo = LocalizedStrings.get("ORGANIZATION_DISCONNECTION_INFO_NORMAL");
      } else {
        organizationInfo = LocalizedStrings.get("ORGANIZATION_DISCONNECTION_INFO_ADVANCED");
      }

      SpannableString spannableString = new SpannableString(setting.getOrganizationMsg() + "\n\n" + disconnectionOrganizationalTime + "\n\n" + organizationInfo);
      // Enlarge the time range that follows the message
      spannableString.setSpan(new RelativeSizeSpan(1.4f), setting.getOrganizationMsg().length(), setting.getOrganizationMsg().length() + 2 + disconnectionOrganizationalTime.length(), 0);

      binding.organizationInfoText.setText(spannableString);
    } else {
      binding.organizationInfoLayout.setVisibility(View.GONE);
    }
  }

  @Override
  public void setupSoundControls(
      boolean serverSoundEnabled,
      boolean isEnabledAllTypes,
      boolean isAreaSameToLogin) {
    // The server sound flag alone picks which control set is configured.
    if (serverSoundEnabled) {
      setupScheduleControls(isEnabledAllTypes);
    } else {
      setupDisabledControls(isAreaSameToLogin);
    }
  }

  private void setupScheduleControls(boolean isEnabledAllTypes) {
    // When all types are enabled the disconnection layout is left as it was, not hidden.
    if (!isEnabledAllTypes) {
      binding.disconnectionLayout.setVisibility(View.VISIBLE);
    }

    binding.originSettingsRow.setVisibility(View.GONE);
    binding.soundRow.setVisibility(View.GONE);

    binding.scheduleTitle.setTextColor(AppUtils.primaryColor);
    binding.startTimeText.setTextColor(AppUtils.primaryColor);
    binding.endTimeText.setTextColor(AppUtils.primaryColor);
    binding.scheduleDescription.setTextColor(AppUtils.primaryColor);

    // Defaults shown until showDndSchedule or a picked time writes over them; the pickers later
    // parse these strings.
    binding.startTimeText.setText("23:00");
    binding.endTimeText.setText("08:00");

    // Listeners are attached only on this path, so without server sound the switch and time texts
    // stay unwired.
    binding.scheduleSwitch.setOnCheckedChangeListener(this::onScheduleToggled);
    binding.startTimeText.setOnClickListener(this::onStartTimeClicked);
    binding.endTimeText.setOnClickListener(this::onEndTimeClicked);
  }

  private void setupDisabledControls(boolean isAreaSameToLogin) {
    // Without server sound the disconnection layout always shows, and the origin settings row
    // appears only for an area that differs from the login area.
    binding.disconnectionLayout.setVisibility(View.VISIBLE);

    if (isAreaSameToLogin) {
      binding.originSettingsRow.setVisibility(View.GONE);
    } else {
      binding.originSettingsRow.setVisibility(View.VISIBLE);
      binding.originSettingsRow.setOnClickListener(this::onOriginSettingsClicked);
    }

    binding.soundRow.setVisibility(View.GONE);
  }

  private void showDndSchedule(NotificationSetting setting) {
    // Both schedule ends must be non-empty for the schedule to count as set. Once
    // setupScheduleControls has attached its listener, setChecked here also runs onScheduleToggled
    // whenever the state changes.
    if (!TextUtils.isEmpty(setting.getDateFrom()) && !TextUtils.isEmpty(setting.getDateTo())) {
      binding.scheduleSwitch.setChecked(true);

      setScheduleVisibility(AppUtils.primaryColor, View.VISIBLE);

      binding.startTimeText.setText(DateUtils.formatTime(setting.getDateFrom()));
      binding.endTimeText.setText(DateUtils.formatTime(setting.getDateTo()));
    } else {
      binding.scheduleSwitch.setChecked(false);

      setScheduleVisibility(ContextCompat.getColor(this, R.color.newColorGrey), View.GONE);
    }
  }

  /**
   * Tints the switch with the given colour and applies one visibility to all four time views.
   */
  private void setScheduleVisibility(int primaryColorTeal, int visibility) {
    AppUtils.tintSwitch(binding.scheduleSwitch, primaryColorTeal);

    binding.startTimeLabel.setVisibility(visibility);
    binding.endTimeLabel.setVisibility(visibility);
    binding.startTimeText.setVisibility(visibility);
    binding.endTimeText.setVisibility(visibility);
  }

  private void setSoundRowVisibility(
      boolean serverSoundEnabled,
      boolean isEnabledAllTypes,
      boolean isAreaSameToLogin) {
    // The sound row needs all three flags true.
    if (serverSoundEnabled && isEnabledAllTypes && isAreaSameToLogin) {
      binding.soundRow.setVisibility(View.VISIBLE);
    } else {
      binding.soundRow.setVisibility(View.GONE);
    }
  }

  private void setAreaPushRow(
      boolean serverSoundEnabled,
      boolean isEnabledAllTypes,
      boolean isAreaSameToLogin) {
    // The row also stays hidden when the presenter reports the screen came from general
    // notifications, as it does for the copy opened by openOriginSettings.
    if (serverSoundEnabled
        && isEnabledAllTypes
        && !isAreaSameToLogin
        && !presenter.isFromGeneralNotification()) {
      binding.areaPushLayout.setVisibility(View.VISIBLE);
      binding.areaPushText.setText(LocalizedStrings.get("AREA_PUSH_SETTINGS"));
      binding.areaPushText.setTextColor(AppUtils.primaryColor);
      binding.areaPushButton.setOnClickListener(this::onAreaPushClicked);
    } else {
      binding.areaPushLayout.setVisibility(View.GONE);
    }
  }

  private void onStartTimeClicked(View v) {
    // Splits the shown text on ':', e.g. "23:00" gives "23" and "00"; text without a colon makes
    // nextToken throw NoSuchElementException.
    StringTokenizer tokens = new StringTokenizer(binding.startTimeText.getText().toString(), ":");

    String hour = tokens.nextToken();
    String minute = tokens.nextToken();

    showTimePicker(binding.startTimeText, hour, minute, 150);
  }

  private void showTimePicker(
      TextViewCF textViewEdit,
      String hours,
      String minutes,
      int tag) {
    // Integer.parseInt turns "00" into 0, so the picker opens on the time currently shown.
    DateTimePickers.showTimePicker(
        this,
        (timePicker, hourOfDay, minute) ->
            onTimePicked(tag, textViewEdit, timePicker, hourOfDay, minute),
        Integer.parseInt(hours),
        Integer.parseInt(minutes));
  }

  private void onScheduleToggled(CompoundButton compoundButton, boolean isChecked) {
    if (isChecked) {
      setScheduleVisibility(AppUtils.primaryColor, View.VISIBLE);
    } else {
      setScheduleVisibility(ContextCompat.getColor(this, R.color.newColorGrey), View.GONE);
      // Unchecking restores the default texts and saves a null pair. Checking only reveals the
      // controls; nothing is saved until a time is picked.
      binding.startTimeText.setText("23:00");
      binding.endTimeText.setText("08:00");

      presenter.saveAreaSetting(null, null);
    }
  }

  private void onTimePicked(
      int tag,
      TextViewCF textViewEdit,
      TimePicker timePicker,
      int hour,
      int minute) {
    // 150 marks the start time picker, 140 the end time picker
    if (tag == 150) {
      // Only the picked end changes; the other end is re-read from its text. Picking 22:30 as
      // start while the end shows "08:00" saves buildTime(22, 30) with buildTime(8, 0).
      presenter.saveAreaSetting(
          DateUtils.buildTime(hour, minute),
          parseTime(binding.endTimeText.getText().toString()));
    } else {
      presenter.saveAreaSetting(
          parseTime(binding.startTimeText.getText().toString()),
          DateUtils.buildTime(hour, minute));
    }
    // The label is written after the save call, so parseTime in that call still read the other
    // field's shown value.
    textViewEdit.setText(AppUtils.formatTime(hour, minute));
  }

  private void onAreaPushClicked(View v) {
    openShareScreen();
  }

  /**
   * Converts a shown "hours:minutes" string into the format DateUtils.buildTime produces for
   * saving.
   */
  private String parseTime(String date) {
    StringTokenizer timeTokens = new StringTokenizer(date, ":");
    return DateUtils.buildTime(
        Integer.parseInt(timeTokens.nextToken()),
        Integer.parseInt(timeTokens.nextToken()));
  }

  private void onEndTimeClicked(View v) {
    StringTokenizer tokens = new StringTokenizer(binding.endTimeText.getText().toString(), ":");

    String hour = tokens.nextToken();
    String minute = tokens.nextToken();

    showTimePicker(binding.endTimeText, hour, minute, 140);
  }

  private void onOriginSettingsClicked(View v) {
    openOriginSettings();
  }

  private void openOriginSettings() {
    // Relaunches this same screen with both extras set, so the new instance's presenter sees where
    // it came from.
    Intent intent = new Intent(SettingsNotificationsActivity.this, SettingsNotificationsActivity.class);
    intent.putExtra("is_from_general_notification", true);
    intent.putExtra("origin_settings", true);
    startActivity(intent);
  }

  private void openSystemNotificationSettings(View view) {
    // getContext returns the application context here.
    if (getContext() != null) {
      Intent intent = new Intent();
      // Unlike openAppNotificationSettings, only the platform package extra is sent.
      intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
      intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
      startActivity(intent);
    }
  }

  @Override
  public void showTypeDisabledWarning(
      NotificationType changedType,
      NotificationType parentType,
      String accountId) {
    // Confirming runs onTypeEnableConfirmed; cancel has no callback here.
    DialogUtils.showConfirmDialog(this, LocalizedStrings.get("WARNING"), LocalizedStrings.get("NOTIFICATION_TYPE_DISABLED"), LocalizedStrings.get("ENABLED"), LocalizedStrings.get("CANCEL"), (dialog, which) -> onTypeEnableConfirmed(changedType, parentType, accountId, dialog, which));
  }

  @Override
  public void showSoundDisabledWarning(
      NotificationType changedType,
      NotificationType parentType,
      String accountId) {
    // The dialog title is the parent type's name; confirming runs onSoundEnableConfirmed.
    DialogUtils.showConfirmDialog(this, parentType.getName(), LocalizedStrings.get("NOTIFICATION_SOUND_DISABLED"), LocalizedStrings.get("ENABLED"), LocalizedStrings.get("CANCEL"), (dialog, which) -> onSoundEnableConfirmed(changedType, parentType, accountId, dialog, which));
  }

  private void onTypeEnableConfirmed(
      NotificationType changedType,
      NotificationType parentType,
      String accountId,
      DialogInterface dialog,
      int which) {
    // Two separate saves both enable the type and keep its muted value and expiration date: the
    // changed type goes without an area id and the parent type with accountId.
    presenter.saveSettingForArea(changedType, true, changedType.getMuted(), null, changedType.getExpirationDate());
    presenter.saveSettingForArea(parentType, true, parentType.getMuted(), accountId, parentType.getExpirationDate());
  }

  private void onSoundEnableConfirmed(
      NotificationType changedType,
      NotificationType parentType,
      String accountId,
      DialogInterface dialog,
      int which) {
    // Muted is forced to 0 to turn sound back on, while each type's enable flag is derived from
    // disabled == 0 so its on/off state is kept.
    presenter.saveSettingForArea(changedType, changedType.getDisabled() == 0, 0, null, changedType.getExpirationDate());
    presenter.saveSettingForArea(parentType, parentType.getDisabled() == 0, 0, accountId, parentType.getExpirationDate());
  }
}
