package com.valtevel.brasarex.beans;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A slot of time the user may pick for an interval.
 */
public class Timeslot implements Serializable {
    @SerializedName("from")
    private String from = "";
    @SerializedName("to")
    private String to = "";

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }
}
