/*
 * Carries the UserInfo entries from the JSON "user_info" key. The constructor starts the list
 * empty, and the getter replaces a null with an empty list, so callers always get a list.
 */
package com.valtevel.brasarex.dto.response;

import com.valtevel.brasarex.beans.UserInfo;
import com.valtevel.brasarex.dto.BaseDto;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class ResponseVerifierInfoUser extends BaseDto{
    @SerializedName("user_info")
    ArrayList<UserInfo> userInfoList;

    public ResponseVerifierInfoUser(){
        userInfoList = new ArrayList<>();
    }

    public ArrayList getUserInfoList() {
        if(userInfoList == null) userInfoList = new ArrayList<>();
        return userInfoList;
    }
}
