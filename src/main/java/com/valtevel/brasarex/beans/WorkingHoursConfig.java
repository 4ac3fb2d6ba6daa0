package com.valtevel.brasarex.beans;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * How the working-hours screens are set up for the user.
 */
public class WorkingHoursConfig implements Serializable {
    @SerializedName("timeslots")
    private ArrayList<Timeslot> timeslots = new ArrayList<>();
    @SerializedName("hide_daily")
    private int hideDaily = 0;
    @SerializedName("hide_weekly")
    private int hideWeekly = 0;
    @SerializedName("hide_reminder_working_hours")
    private int hideReminderWorkingHours = 0;
    @SerializedName("allow_edition")
    private int allowEdition = 0;
    @SerializedName("hide_register_button")
    private int hideRegisterButton = 0;
    @SerializedName("type")
    private int type = 0;

    public ArrayList<Timeslot> getTimeslots() {
        return timeslots;
    }

    public boolean isHideDaily() {
        return hideDaily == 1;
    }

    public boolean isHideWeekly() {
        return hideWeekly == 1;
    }

    public boolean isHideReminderWorkingHours() {
        return hideReminderWorkingHours == 1;
    }

    public int getAllowEdition() {
        return allowEdition;
    }

    public boolean isRegisterButtonHidden() {
        return hideRegisterButton == 1;
    }

    public int getType() {
        return type;
    }
}
