/*
 * Holds one weekly schedule slot read by Gson and can place its end hour on the current date.
 */
package com.valtevel.brasarex.beans;

import app.util.DateUtils;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.Date;

/**
 * A slot of the user's weekly schedule: its day (0 Sunday to 6 Saturday) and its hours ("HH:mm").
 */
public class Timeslot implements Serializable {
    @SerializedName("day")
    private int day = 0;
    @SerializedName("from")
    private String from = "";
    @SerializedName("to")
    private String to = "";

    public int getDay() {
        return day;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    /** The slot's end hour on today's date. */
    public Date hourOutToCurrentDate() {
        // Builds "yyyy-MM-dd HH:mm" text from today's date and to, so to "17:30" gives today at
        // 17:30. The day field is ignored here, and an empty or malformed to is left to
        // DateUtils.parseDate.
        return DateUtils.parseDate(DateUtils.format(new Date(), "yyyy-MM-dd") + " " + to, "yyyy-MM-dd HH:mm");
    }
}
