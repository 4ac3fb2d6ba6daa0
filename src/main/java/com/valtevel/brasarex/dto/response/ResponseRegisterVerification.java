package com.valtevel.brasarex.dto.response;

import com.valtevel.brasarex.beans.UserInfo;
import com.valtevel.brasarex.dto.BaseDto;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

/**
 * Answer to a registration e-mail: result 1 when a code was mailed to verify it; otherwise state 1
 * when the e-mail already has an account, any other state when the user can be created.
 */
public class ResponseRegisterVerification extends BaseDto implements Serializable {
    @SerializedName("result")
    private int result = 0;
    @SerializedName("state")
    private int state = 0;
    @SerializedName("user_info")
    private UserInfo userInfo;

    public int getResult() {
        return result;
    }

    public int getState() {
        return state;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }
}
