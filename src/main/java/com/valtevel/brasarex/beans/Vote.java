package com.valtevel.brasarex.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A vote on a post: its value, and whether it is given anonymously.
 */
public class Vote implements Serializable {
    @SerializedName("value")
    private String value = "";
    @SerializedName("anonymous")
    private int anonymous = 0;

    public String getValue() {
        return value;
    }

    public boolean isAnnonymous() {
        return anonymous == 1;
    }
}
