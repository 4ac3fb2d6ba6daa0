/*
 * Dialog content that sums up a working-hours check-in or check-out and, when several conditions
 * hold, offers a mood picker whose choice is sent to the server. Construction inflates the
 * binding, fills the summary texts, then setMoodInfo decides whether the mood section appears and
 * sets moodType, which submitMood later sends. The view is the MoodPicker's listener, so the
 * picker drives its fade animations, dialog dismissal and mood submission. It is also the request
 * callback that reports success or failure back to the picker. A stored preference flag links
 * check-in and check-out so the check-out mood is asked at most once per qualifying check-in.
 */
package workinghours.ui;

import app.ui.base.BaseActivity;

import databinding.ViewWorkingMoodBinding;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;

import androidx.core.graphics.ColorUtils;

import com.valtevel.brasarex.R;
import com.valtevel.brasarex.beans.MoodSettings;
import com.valtevel.brasarex.beans.Timeslot;
import com.valtevel.brasarex.dto.BaseDto;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.dto.response.ResponseWorkingHoursStatus;
import com.valtevel.brasarex.utils.AppUtils;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import analytics.AppPreferences;

import app.util.ApiUrls;
import app.util.DateUtils;
import app.util.DeviceInfo;
import app.util.LocalizedStrings;

import dialogs.DialogUtils;

import java.util.ArrayList;
import java.util.Date;

import mood.MoodPicker;
import mood.MoodPickerListener;

import network.ApiRequest;

public class MoodView extends LinearLayout implements MoodPickerListener, ApiRequest.Callback {

    private ViewWorkingMoodBinding binding;
    private Activity activity;
    private ResponseWorkingHoursStatus status;
    private MoodPicker moodPopup;
    /**
     * Set to 0 on the check-in path and 1 on the check-out path; it keeps its default of 0 when
     * neither path sets it.
     */
    private int moodType;
    private AlertDialog dialog;
    /**
     * When true, the mood section stays hidden even if setMoodInfo decided to show it.
     */
    private boolean readOnly;
    private boolean moodShown = false;

    public MoodView(Activity activity, AlertDialog dialog, ResponseWorkingHoursStatus status, boolean readOnly) {
        super(activity);
        this.activity = activity;
        this.dialog = dialog;
        this.status = status;
        this.readOnly = readOnly;
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The binding must exist before bindTexts and setMoodInfo, which both write into its
        // views.
        binding = ViewWorkingMoodBinding.inflate(inflater, this, true);
        bindTexts();
        setMoodInfo(binding.getRoot());
    }

    /**
     * Random draw against the configured percentage: with moodPercent 30, a dice of 29 shows the
     * mood and a dice of 30 does not.
     */
    private boolean shouldShowMood() {
        int dice = AppUtils.randomIntInRange(0,100);
        return dice < status.getWorkingHoursConfig().getMoodPercent();
    }

    private void setMoodInfo(View v) {
        // Without configured mood icons the whole decision is skipped, moodShown stays false and
        // the section is hidden.
        if (status.getWorkingHoursConfig().getMoodIcons() != null) {
            if (status.isCheckedIn()) {
                moodType = 0;
                binding.moodTitleText.setText(LocalizedStrings.get("WORKING_MOOD_CHECK_IN"));
                // Only the first check-in of the day, with no time yet, can ask, and only if the
                // random draw passes. Clearing the flag lets the next check-out ask again.
                if (status.isDayTotalZero() && shouldShowMood()) {
                    moodShown = true;
                    AppPreferences.putBoolean("working_hours_mood_out_viewed", false);
                }
            } else {
                // The check-out mood is considered only if the flag is still false, so it is never
                // asked twice before a qualifying check-in resets it.
                if (!AppPreferences.getBoolean("working_hours_mood_out_viewed")) {
                    moodType = 1;
                    binding.moodTitleText.setText(LocalizedStrings.get("WORKING_MOOD_CHECK_OUT"));
                    // The interval day's weekday is turned into a step that selects which day's
                    // timeslots from the configuration are checked.
                    Date dayDate = DateUtils.parseDate(status.getInterval().getDay(), "yyyy-MM-dd");
                    int todayNumber = DateUtils.dayOfWeek(dayDate);
                    int step = AppUtils.getPreviousStep(todayNumber);
                    ArrayList<Timeslot> timeslots = status.getWorkingHoursConfig().getTimeslotsByDay(step);
                    if (timeslots.size() > 0) {
                        // End time of that day's last timeslot, placed on the current date so it
                        // can be compared with the check-out moment.
                        Date lastHourOut = timeslots.get(timeslots.size() - 1).hourOutToCurrentDate();
                        // Ask for the mood only when the check-out is close to the end of the day's last timeslot
                        if (DateUtils.isWithinMinutes(5, lastHourOut, DateUtils.parseDate(status.getInterval().getDateOut(), "yyyy-MM-dd HH:mm:ss")) ||
                                DateUtils.isBefore(lastHourOut, DateUtils.parseDate(status.getInterval().getDateOut(), "yyyy-MM-dd HH:mm:ss"))) {
                            // The server's showMood value must also be 1; setting the flag marks
                            // the check-out mood as asked.
                            if (status.getShowMood() == 1) {
                                moodShown = true;
                                AppPreferences.putBoolean("working_hours_mood_out_viewed", true);
                            }
                        }
                    }
                }
            }
        }
        // The picker is created only here, with the root view, the icon settings, -1 and this view
        // as its listener.
        if (moodShown && !readOnly) {
            binding.moodLayout.setVisibility(VISIBLE);
            MoodSettings settings = status.getWorkingHoursConfig().getMoodIcons();
            moodPopup = new MoodPicker(activity, v, settings, -1, this);
        } else {
            binding.moodLayout.setVisibility(GONE);
        }
    }

    private void bindTexts() {
        GradientDrawable drawable = new GradientDrawable();
        // Primary colour at alpha 25 of 255 for a faint tint; the radii array holds x,y pairs for
        // the four corners, all 12 px.
        drawable.setColor(ColorUtils.setAlphaComponent(getContext().getResources().getColor(R.color.colorPrimary), 25));
        drawable.setCornerRadii(new float[]{12, 12, 12, 12, 12, 12, 12, 12});
        binding.summaryLayout.setBackground(drawable);

        // Checked in shows the check-in time, otherwise the check-out time, each formatted as
        // HH:mm into the localized template.
        if (status.isCheckedIn()) {
            binding.hourText.setText(AppUtils.fillPlaceholder(
                    LocalizedStrings.get("WORKING_MOOD_INPUT_HOUR"),
                    DateUtils.formatDate(status.getInterval().getDateIn(), "HH:mm")
            ));
        } else {
            binding.hourText.setText(AppUtils.fillPlaceholder(
                    LocalizedStrings.get("WORKING_MOOD_OUTPUT_HOUR"),
                    DateUtils.formatDate(status.getInterval().getDateOut(), "HH:mm")
            ));
        }
        // Day and week totals come from the status and are formatted as durations into their
        // templates.
        binding.todayText.setText(AppUtils.fillPlaceholder(
                LocalizedStrings.get("WORKING_MOOD_REGISTERED_TODAY"),
                AppUtils.formatDuration(status.getDayTotal())
        ));
        binding.weekText.setText(AppUtils.fillPlaceholder(
                LocalizedStrings.get("WORKING_MOOD_REGISTERED_WEEK"),
                AppUtils.formatDuration(status.getWeekTotal())
        ));
    }

    @Override
    public void showContent() {
        // A 100 ms fade-in; fillAfter keeps the final alpha so the views stay visible after the
        // animation.
        AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(100);
        animation.setFillAfter(true);
        binding.summaryLayout.startAnimation(animation);
        binding.moodTitleText.startAnimation(animation);
        binding.moodContentLayout.startAnimation(animation);
    }

    @Override
    public void close() {
        // The picker closes the whole hosting dialog through this listener call.
        dialog.dismiss();
    }

    @Override
    public void hideContent() {
        // A 200 ms fade-out; fillAfter keeps the views transparent until showContent fades them
        // back.
        AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(200);
        animation.setFillAfter(true);
        binding.summaryLayout.startAnimation(animation);
        binding.moodTitleText.startAnimation(animation);
        binding.moodContentLayout.startAnimation(animation);
    }

    @Override
    public void onMoodSelected(MoodPicker.MoodItem mood) {
        submitMood(mood);
    }

    @Override
    public void successCall(BaseDto response) {
        // Tells the picker the mood was stored so it can finish its flow.
        moodPopup.onSendSuccess();
    }

    @Override
    public void failureCall(HappyException exception) {
        // The activity must be a BaseActivity for the error dialog cast; the picker is then told
        // the send failed.
        DialogUtils.showErrorDialog((BaseActivity) activity);
        moodPopup.onSendError();
    }

    private void submitMood(MoodPicker.MoodItem item) {
        // With no saved login nothing is sent, and the picker gets neither callback. Otherwise the
        // URL carries the session, moodType, mood value, interval day, device name and app
        // version, and the reply arrives in successCall or failureCall.
        ResponseLogin loginData = ResponseLogin.loadInstance(activity);
        if (loginData != null) {
            String url = ApiUrls.buildMoodUrl(loginData.getSessionId(), moodType, item.getValue(), status.getInterval().getDay(), DeviceInfo.getDeviceName(activity), DeviceInfo.getAppVersion(activity));
            ApiRequest.execute(url, this);
        }
    }

}
