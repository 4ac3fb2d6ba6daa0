/*
 * Awards response grouped by award type: the "types" list, coin data, the award total and two
 * permission flags that AppUtils.isOne turns into booleans. getTypes has no null guard, unlike
 * getAwards in ResponseAwards, so an explicit JSON null for "types" reaches callers as null.
 */
package com.valtevel.brasarex.dto.response;

import com.valtevel.brasarex.beans.AwardType;
import com.valtevel.brasarex.beans.Coin;
import com.valtevel.brasarex.dto.BaseDto;
import com.valtevel.brasarex.utils.AppUtils;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class ResponseAwardsCategories extends BaseDto {
    @SerializedName("can_assign_award")
    private int canAssignAwards = 0;
    @SerializedName("catalog_enabled")
    private int catalogEnabled = 0;
    @SerializedName("coin")
    private Coin coin = new Coin();
    @SerializedName("empty_awards")
    private String emptyAwards = "";
    @SerializedName("total_awards")
    private int totalAwards = 0;
    @SerializedName("types")
    private ArrayList<AwardType> types = new ArrayList<>();

    public Coin getCoin() {
        return this.coin;
    }

    public int getTotalAwards() {
        return this.totalAwards;
    }

    public ArrayList getTypes() {
        return this.types;
    }

    public boolean isAwardAssignable() {
        return AppUtils.isOne(this.canAssignAwards);
    }

    public boolean isCatalogEnabled() {
        return AppUtils.isOne(this.catalogEnabled);
    }
}
