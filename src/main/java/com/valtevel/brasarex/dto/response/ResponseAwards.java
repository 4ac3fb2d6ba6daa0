/*
 * Awards response holding the award list, totals, coin data, an empty-state text and two
 * permission flags. Every field has a default, so absent keys leave usable values.
 */
package com.valtevel.brasarex.dto.response;

import com.valtevel.brasarex.beans.Award;
import com.valtevel.brasarex.beans.Coin;
import com.valtevel.brasarex.dto.BaseDto;
import com.valtevel.brasarex.utils.AppUtils;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class ResponseAwards extends BaseDto {
    @SerializedName("awards")
    private ArrayList<Award> awards = new ArrayList<>();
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
    @SerializedName("user_id_awards")
    private String userIdAwards = "";
    @SerializedName("user_name_awards")
    private String userNameAwards = "";

    /**
     * Rebuilds the list when Gson set it to null, so callers can iterate without a null check.
     */
    public ArrayList getAwards() {
        if (this.awards == null) {
            this.awards = new ArrayList<>();
        }
        return this.awards;
    }

    public Coin getCoin() {
        return this.coin;
    }

    public String getEmptyAwards() {
        return this.emptyAwards;
    }

    public int getTotalAwards() {
        return this.totalAwards;
    }

    public boolean isAwardAssignable() {
        return AppUtils.isOne(this.canAssignAwards);
    }

    public boolean isCatalogEnabled() {
        return AppUtils.isOne(this.catalogEnabled);
    }
}
