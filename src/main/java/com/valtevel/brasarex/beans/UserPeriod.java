/*
 * Holds a short view of an evaluated person in a period: id, name, image and an int state, read by
 * Gson with 0 or empty defaults. The class gives no meaning to the state number.
 */
package com.valtevel.brasarex.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A person evaluated in a period, and the state of their evaluation.
 */
public class UserPeriod implements Serializable {
    @SerializedName("id")
    private int id;
    @SerializedName("evaluated_name")
    private String evaluatedName = "";
    @SerializedName("evaluated_image")
    private String evaluatedImage = "";
    @SerializedName("state")
    private int state;

    public int getId() {
        return id;
    }

    public String getEvaluatedName() {
        return evaluatedName;
    }

    public String getEvaluatedImage() {
        return evaluatedImage;
    }

    public int getState() {
        return state;
    }
}
