/*
 * Gson bean whose coworker defaults to an empty Coworker and state to "0", so a missing key reads
 * as pending rather than null. state stays a string and must be compared as text.
 */
package com.valtevel.brasarex.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A coworker's invitation to an event, with their answer (state "0" pending, "1" going, "2" not).
 */
public class Invitation implements Serializable {
    @SerializedName("coworker")
    private Coworker coworker = new Coworker();
    @SerializedName("state")
    private String state = "0";

    public Coworker getCoworker() {
        return coworker;
    }

    public String getState() {
        return state;
    }
}
