/*
 * Holds the working-hours settings as Gson reads them: weekly timeslots, several hide flags stored
 * as ints that read true only when 1, the schedule id, the mood percent and the mood icons.
 * getTimeslotsByDay filters the stored slots into a new list, and the other getters return fields
 * as stored.
 */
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
    @SerializedName("schedule_id")
    private String scheduleId = "";
    @SerializedName("mood_percent")
    private int moodPercent = 0;
    /**
     * Has no initializer, so it is null whenever the JSON lacks mood_icons.
     */
    @SerializedName("mood_icons")
    private MoodSettings moodIcons;

    public ArrayList<Timeslot> getTimeslots() {
        return timeslots;
    }

    /** The day's slots in order; day as in Timeslot (0 Sunday to 6 Saturday). */
    public ArrayList<Timeslot> getTimeslotsByDay(int day) {
        // Keeps the slots' stored order. A day outside 0 to 6, or an empty timeslots list, gives
        // an empty result. For example, slots for days 1, 2 and 1 filtered by day 1 give the first
        // and third.
        ArrayList<Timeslot> result = new ArrayList<>();
        for (Timeslot timeslot : timeslots) {
            if (timeslot.getDay() == day) {
                result.add(timeslot);
            }
        }
        return result;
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

    /**
     * Unlike the other flags, this one is returned as a raw int, so any value other than 0 or 1
     * reaches callers unchanged.
     */
    public int getAllowEdition() {
        return allowEdition;
    }

    public boolean isRegisterButtonHidden() {
        return hideRegisterButton == 1;
    }

    public int getType() {
        return type;
    }

    /** The user's working schedule, which a planned registration is asked for. */
    public String getScheduleId() {
        return scheduleId;
    }

    /** The chance, in percent, that a check-in asks for the mood. */
    public int getMoodPercent() {
        return moodPercent;
    }

    /** The moods offered, or null when the mood is not asked. */
    public MoodSettings getMoodIcons() {
        return moodIcons;
    }
}
