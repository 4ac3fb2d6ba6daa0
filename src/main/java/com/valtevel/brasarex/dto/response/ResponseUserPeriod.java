package com.valtevel.brasarex.dto.response;

import com.valtevel.brasarex.beans.UserPeriod;
import com.valtevel.brasarex.dto.BaseDto;

import java.util.ArrayList;

import l7.c_2;

/**
 * id and title are bound but have no getter here. Only the period list is exposed, and it is
 * replaced with an empty list when null.
 */
public class ResponseUserPeriod extends BaseDto {

    @c_2("id")
    private int id = 0;
    @c_2("title")
    private String title = "";
    @c_2("user_periods")
    private ArrayList<UserPeriod> userPeriods;

    public ResponseUserPeriod() {
        this.userPeriods = new ArrayList<>();
    }

    public ArrayList getUserPeriods() {
        if(userPeriods == null) userPeriods = new ArrayList<>();
        return userPeriods;
    }
}
