/*
 * Carries the UserInfo entries from the JSON "user_info" key. The constructor starts the list
 * empty, and the getter replaces a null with a new empty one.
 */
package com.valtevel.brasarex.dto.response;

import com.valtevel.brasarex.beans.UserInfo;
import com.valtevel.brasarex.dto.BaseDto;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class ResponseUserInfo extends BaseDto {
    @SerializedName("user_info")
    ArrayList<UserInfo> userInfos;

    public ResponseUserInfo() {
        this.userInfos = new ArrayList<>();
    }

    public ArrayList getUserInfos() {
        if(userInfos == null) userInfos = new ArrayList<>();
        return userInfos;
    }
}
