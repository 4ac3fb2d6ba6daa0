/*
 * Holds one response's id and text, both read by Gson as strings and left empty when missing from
 * the JSON.
 */
package com.valtevel.brasarex.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One of the responses a survey offers.
 */
public class SurveyResponse implements Serializable {
    @SerializedName("id")
    private String id = "";
    @SerializedName("text")
    private String text = "";

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }
}
