/*
 * Gson-mapped working-hours state: the current interval, the config, day and week durations and
 * totals, and several int flags. The flags are exposed as booleans through AppUtils.isOne, while
 * counters and the mood and availability codes come back as raw ints. isCheckedIn derives the
 * check-in state from the interval alone. The two setters let callers swap the interval or config
 * after parsing.
 */
package com.valtevel.brasarex.dto.response;

import android.text.TextUtils;

import com.valtevel.brasarex.beans.Interval;
import com.valtevel.brasarex.beans.WorkingHoursConfig;
import com.valtevel.brasarex.dto.BaseDto;
import com.valtevel.brasarex.utils.AppUtils;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class ResponseWorkingHoursStatus extends BaseDto implements Serializable{

    @SerializedName("interval")
    private Interval interval;

    @SerializedName("config")
    private WorkingHoursConfig workingHoursConfig;

    @SerializedName("day_duration")
    private int dayDuration = 0;

    @SerializedName("week_duration")
    private int weekDuration = 0;

    @SerializedName("day_total")
    private int dayTotal = 0;

    @SerializedName("week_total")
    private int weekTotal = 0;

    @SerializedName("introduction")
    private int introduction = 0;

    @SerializedName("last_date_out")
    private String lastDateOut = "";

    @SerializedName("show_mood")
    private int showMood = 0;

    @SerializedName("user_availability")
    private int userAvailability = 0;

    @SerializedName("current_day_is_planned")
    private int currentDayIsPlanned = 0;

    @SerializedName("hide_in_out_status_button")
    private int hideInOutStatusButton = 0;

    @SerializedName("register_allowed")
    private int registerAllowed = 0;


    public boolean isCurrentDayPlanned() {
        return AppUtils.isOne(currentDayIsPlanned);
    }

    public int getDayDuration() {
        return dayDuration;
    }

    public int getDayTotal() {
        return dayTotal;
    }

    public Interval getInterval() {
        return interval;
    }

    public int getIntroduction() {
        return introduction;
    }

    public String getLastDateOut() {
        return lastDateOut;
    }

    public int getShowMood(){
        return showMood;
    }

    public int getUserAvailability(){
        return userAvailability;
    }

    public int getWeekDuration() {
        return weekDuration;
    }

    public int getWeekTotal(){
        return weekTotal;
    }

    public WorkingHoursConfig getWorkingHoursConfig() {
        return workingHoursConfig;
    }

    /**
     * Only an exact 0 counts; a negative total returns false.
     */
    public boolean isDayTotalZero(){
        return dayTotal == 0;
    }

    public boolean isRegisterAllowed() {
        return AppUtils.isOne(registerAllowed);
    }

    public boolean isHideInOutStatusButton(){
        return AppUtils.isOne(hideInOutStatusButton);
    }

    /**
     * True for every availability code except 3; for example 0 or 2 give true and 3 gives false.
     */
    public boolean isUserAvailabilityOther(){
        return getUserAvailability() != 3;
    }

    /**
     * Checked in means an interval exists whose date out is still unset. TextUtils.isEmpty treats
     * both null and "" as unset, so an interval with dateOut "" counts as checked in, while a null
     * interval never does.
     */
    public boolean isCheckedIn(){
        return getInterval() != null &&
                TextUtils.isEmpty(getInterval().getDateOut());
    }

    public void setInterval(Interval interval) {
        this.interval = interval;
    }

    public void setWorkingHoursConfig(WorkingHoursConfig workingHoursConfig) {
        this.workingHoursConfig = workingHoursConfig;
    }
}
