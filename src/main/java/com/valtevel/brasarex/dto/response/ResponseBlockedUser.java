/*
 * Response holding a list under "coworkers". The field is package-private, so classes in this
 * package can read it without the getter.
 */
package com.valtevel.brasarex.dto.response;

import com.valtevel.brasarex.beans.Coworker;
import com.valtevel.brasarex.dto.BaseDto;

import java.io.Serializable;
import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class ResponseBlockedUser extends BaseDto implements Serializable {
    @SerializedName("coworkers")
    ArrayList<Coworker> coworkers = new ArrayList<>();

    public ArrayList getCoworkers() {
        return this.coworkers;
    }
}
