/*
 * Gson fills the users list from the server's answer, under the BaseDto envelope.
 */
package com.valtevel.brasarex.dto.response;

import com.google.gson.annotations.SerializedName;
import com.valtevel.brasarex.beans.UserPeriod;
import com.valtevel.brasarex.dto.BaseDto;

import java.util.ArrayList;

/**
 * The people evaluated in a period.
 */
public class ResponsePeriodUsers extends BaseDto {
    @SerializedName("users")
    private ArrayList<UserPeriod> users = new ArrayList<>();

    /**
     * A null list, as JSON null leaves it, is replaced by an empty one, so callers never get null.
     */
    public ArrayList<UserPeriod> getUsers() {
        if (users == null) {
            users = new ArrayList<>();
        }
        return users;
    }
}
