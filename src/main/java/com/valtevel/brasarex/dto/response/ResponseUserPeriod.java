package com.valtevel.brasarex.dto.response;

import com.valtevel.brasarex.beans.UserPeriod;
import com.valtevel.brasarex.dto.BaseDto;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

/**
 * id and title are bound but have no getter here. Only the period list is exposed, and it is
 * replaced with an empty list when null.
 */
public class ResponseUserPeriod extends BaseDto {

    @SerializedName("id")
    private int id = 0;
    @SerializedName("title")
    private String title = "";
    @SerializedName("user_periods")
    private ArrayList<UserPeriod> userPeriods;

    public ResponseUserPeriod() {
        this.userPeriods = new ArrayList<>();
    }

    public ArrayList getUserPeriods() {
        if(userPeriods == null) userPeriods = new ArrayList<>();
        return userPeriods;
    }
}
