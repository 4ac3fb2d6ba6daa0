/*
 * Carries the coworkers' availability entries from the JSON "users" key. Both the constructor and
 * the getter keep the list non-null, even after an explicit JSON null.
 */
package com.valtevel.brasarex.dto.response;

import com.valtevel.brasarex.beans.UserAvailability;
import com.valtevel.brasarex.dto.BaseDto;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class ResponseUserAvailability extends BaseDto{
    @SerializedName("users")
    private ArrayList<UserAvailability> coworkers;

    public ResponseUserAvailability(){
        coworkers = new ArrayList<>();
    }

    public ArrayList getCoworkers() {
        if(coworkers == null) coworkers = new ArrayList<>();
        return coworkers;
    }
}
