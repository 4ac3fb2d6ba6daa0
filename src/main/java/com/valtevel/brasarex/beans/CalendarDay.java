/*
 * Gson bean for a calendar entry. The int flags halfDay and request read as true only when exactly
 * 1, and the strings default to empty. ticket stays null unless the server sends one.
 */
package com.valtevel.brasarex.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A day or span of days on a calendar (a holiday, days taken), or a request for days
 * (request 1), with its state and the ticket it belongs to.
 */
public class CalendarDay implements Serializable {
    @SerializedName("title")
    private String title = "";
    @SerializedName("name")
    private String name = "";
    @SerializedName("date")
    private String date = "";
    @SerializedName("start_date")
    private String startDate = "";
    @SerializedName("end_date")
    private String endDate = "";
    @SerializedName("half_day")
    private int halfDay;
    @SerializedName("info")
    private String info = "";
    @SerializedName("status_desc")
    private String statusDesc = "";
    /**
     * The default applies only when the color key is absent; an explicit JSON null replaces it
     * with null.
     */
    @SerializedName("color")
    private String color = "#FF1565C0";
    @SerializedName("comment")
    private String comment = "";
    @SerializedName("reviser_name")
    private String reviserName = "";
    @SerializedName("request")
    private int request;
    @SerializedName("ticket")
    private Ticket ticket;

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    /** When the request was made ("yyyy-MM-dd"). */
    public String getDate() {
        return date;
    }

    /** "yyyy-MM-dd". */
    public String getStartDate() {
        // The dates stay as text; nothing in this class parses or checks them.
        return startDate;
    }

    /** "yyyy-MM-dd". */
    public String getEndDate() {
        return endDate;
    }

    public boolean isHalfDay() {
        return halfDay == 1;
    }

    public String getInfo() {
        return info;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public String getColor() {
        return color;
    }

    public String getComment() {
        return comment;
    }

    public String getReviserName() {
        return reviserName;
    }

    public boolean isRequest() {
        return request == 1;
    }

    /** The ticket of a request. */
    public Object getObject() {
        return ticket;
    }
}
