/*
 * Represents either a worked interval read from JSON or a header row in a list, told apart by the
 * header flag. week, year and duration are ints that stay 0 when absent.
 * getElapsedSecondsFromInitDate parses dateIn with DateUtils and measures the gap to a given date.
 */
package com.valtevel.brasarex.beans;

import app.util.DateUtils;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.Date;

/**
 * A worked interval of a day, or a day header in the list.
 */
public class Interval implements Serializable {
    @SerializedName("id")
    private String id = "";
    @SerializedName("day")
    private String day = "";
    @SerializedName("date_in")
    private String dateIn = "";
    @SerializedName("date_out")
    private String dateOut = "";
    @SerializedName("week")
    private int week = 0;
    @SerializedName("year")
    private int year = 0;
    @SerializedName("duration")
    private int duration = 0;
    /**
     * Unlike the keyed fields above, these three flags carry no SerializedName; they start false,
     * and each has its own setter.
     */
    private boolean allowEdit = false;
    private boolean header = false;
    private boolean hideInterval = false;

    public String getId() {
        return id;
    }

    public String getDay() {
        return day;
    }

    /**
     * day has a setter, so a header row can be given its day label in code rather than from JSON.
     */
    public void setDay(String day) {
        this.day = day;
    }

    public String getDateOut() {
        return dateOut;
    }

    public int getWeek() {
        return week;
    }

    public int getYear() {
        return year;
    }

    /**
     * Replaces the duration that came from JSON; nothing else here recomputes it from dateIn and
     * dateOut.
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setAllowEdit(boolean allowEdit) {
        this.allowEdit = allowEdit;
    }

    public void setHeader(boolean header) {
        this.header = header;
    }

    public void setHideInterval(boolean hideInterval) {
        this.hideInterval = hideInterval;
    }

    public String getDateIn() {
        return dateIn;
    }

    public int getDuration() {
        return duration;
    }

    /** Seconds from the check-in to the date (0 when the check-in does not parse). */
    public long getElapsedSecondsFromInitDate(Date date) {
        Date in = DateUtils.parseDate(dateIn);
        // Whole seconds by integer division, so 90,500 ms becomes 90. A null from parseDate
        // short-circuits to 0, making an unparsable check-in read as no time elapsed.
        return in == null ? 0 : DateUtils.millisBetween(in, date) / 1000;
    }

    public boolean isAllowEdit() {
        return allowEdit;
    }

    public boolean isHeader() {
        return header;
    }

    public boolean isHideInterval() {
        return hideInterval;
    }
}
