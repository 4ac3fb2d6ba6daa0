/*
 * Gson bean for a chat notice. type defaults to 0, while user and secondUser stay null when their
 * keys are missing, so callers check them before use.
 */
package com.valtevel.brasarex.beans;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A notice in a chat (someone joined, left or was added); type says which.
 */
public class Announcement implements Serializable {
    @SerializedName("type")
    private int type = 0;
    @SerializedName("user")
    private UserChat user;
    @SerializedName("second_user")
    private UserChat secondUser;

    public int getType() {
        return type;
    }

    public UserChat getUser() {
        return user;
    }

    public UserChat getSecondUser() {
        return secondUser;
    }
}
