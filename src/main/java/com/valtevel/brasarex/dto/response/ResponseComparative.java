/*
 * Comparative report response: calendar days, a list of comparative entries, the group area,
 * legend entries and the current user's own entry. The JSON key "legend" maps to the options field
 * and getter. Every field has a non-null default, so absent keys give empty lists and empty
 * objects.
 */
package com.valtevel.brasarex.dto.response;

import com.valtevel.brasarex.beans.CalendarDay;
import com.valtevel.brasarex.beans.CompanyArea;
import com.valtevel.brasarex.beans.Comparative;
import com.valtevel.brasarex.beans.Legend;
import com.valtevel.brasarex.dto.BaseDto;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class ResponseComparative extends BaseDto {
    @SerializedName("calendar")
    private ArrayList<CalendarDay> calendar = new ArrayList<>();
    @SerializedName("comparative")
    private ArrayList<Comparative> comparatives = new ArrayList<>();
    @SerializedName("group")
    private CompanyArea group = new CompanyArea();
    @SerializedName("legend")
    private ArrayList<Legend> options = new ArrayList<>();
    @SerializedName("user")
    private Comparative user = new Comparative();

    public ArrayList getCalendar() {
        return this.calendar;
    }

    public ArrayList getComparatives() {
        return this.comparatives;
    }

    public ArrayList getOptions() {
        return this.options;
    }

    public Comparative getUser() {
        return this.user;
    }
}
