/*
 * Shows a week of working hours: onCreate sets up the layout and toolbar, then asks
 * WorkingHoursStatusLoader for the status with this activity as its listener. onWorkingHoursStatus
 * then rebuilds the day list, a weekday name and a line of timeslots for each of seven days,
 * starting at the current week's Monday.
 */
package com.valtevel.brasarex.ui.working_hours.wh_settings.wh_schedule;

import app.schedule.WorkingHoursStatusListener;
import app.schedule.WorkingHoursStatusLoader;
import app.ui.base.BaseActivity;

import databinding.WorkingHoursSettingsScheduleBinding;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.valtevel.brasarex.beans.Timeslot;
import com.valtevel.brasarex.dto.response.ResponseWorkingHoursStatus;
import com.valtevel.brasarex.utils.AppUtils;

import app.util.DateUtils;
import app.util.LocalizedStrings;

import java.util.ArrayList;
import java.util.Date;

/**
 * The user's weekly schedule, as the working-hours settings show it: each day from Monday to
 * Sunday with its timeslots, from the status loaded when the screen opens.
 */
public class WorkingHoursSettingsScheduleActivity extends BaseActivity implements WorkingHoursStatusListener {

    private WorkingHoursSettingsScheduleBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = WorkingHoursSettingsScheduleBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setSupportActionBar(binding.toolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setTitle(LocalizedStrings.get("SCHEDULE"));
            ab.setDisplayHomeAsUpEnabled(true);
        }
        // Sent last, so binding is already set even if the answer comes back at once.
        new WorkingHoursStatusLoader(this).requestWorkingHours(this);
    }

    @Override
    public void onWorkingHoursStatus(ResponseWorkingHoursStatus response) {
        // Cleared first, so a second answer replaces the week instead of appending another one.
        binding.daysContainer.removeAllViews();
        Date today = new Date();
        // Steps back to Monday; e.g. with a numbering where Monday is 2 and Sunday is 1, Monday
        // goes back (2+5)%7 = 0 days and Sunday goes back 6.
        Date monday = DateUtils.addDays(today, -((DateUtils.dayOfWeek(today) + 5) % 7));
        for (int i = 0; i < 7; i++) {
            Date day = DateUtils.addDays(monday, i);
            ArrayList<String> hours = new ArrayList<>();
            // Monday (i=0) reads config day 1, and Sunday (i=6) reads day 0.
            for (Timeslot timeslot : response.getWorkingHoursConfig().getTimeslotsByDay((i + 1) % 7)) {
                hours.add(timeslot.getFrom() + " - " + timeslot.getTo());
            }
            TextView name = new TextView(this);
            name.setTextColor(AppUtils.primaryColor);
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            name.setText(DateUtils.format(day, "EEEE"));
            binding.daysContainer.addView(name);
            TextView slots = new TextView(this);
            // E.g. two slots give "09:00 - 13:00, 15:00 - 18:00"; a day with none shows the
            // NO_SCHEDULE text.
            slots.setText(hours.isEmpty() ? LocalizedStrings.get("NO_SCHEDULE") : TextUtils.join(", ", hours));
            // 12 dp turned into pixels for this screen, as the gap below each day.
            slots.setPadding(0, 0, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics()));
            binding.daysContainer.addView(slots);
        }
    }
}
