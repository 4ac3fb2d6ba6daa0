/*
 * Response carrying a list of awards under "awards". The list stays empty when the key is absent.
 */
package com.valtevel.brasarex.dto.response;

import com.valtevel.brasarex.beans.Award;
import com.valtevel.brasarex.dto.BaseDto;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class ResponseAwardsAvailable extends BaseDto {
    @SerializedName("awards")
    private ArrayList<Award> awards = new ArrayList<>();

    public ArrayList getAwards() {
        return this.awards;
    }
}
