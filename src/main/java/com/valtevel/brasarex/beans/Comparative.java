/*
 * Holds one person's name and list of CalendarDay entries as Gson reads them. getDays never
 * returns null: when days is null it returns a new empty list, which is not stored, so adding to
 * it changes nothing.
 */
package com.valtevel.brasarex.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A person's absences in a comparison of vacations: their name and their days.
 */
public class Comparative implements Serializable {
    @SerializedName("name")
    private String name = "";
    @SerializedName("days")
    private ArrayList<CalendarDay> days = new ArrayList<>();

    public String getName() {
        return name;
    }

    public ArrayList<CalendarDay> getDays() {
        return days == null ? new ArrayList<>() : days;
    }
}
