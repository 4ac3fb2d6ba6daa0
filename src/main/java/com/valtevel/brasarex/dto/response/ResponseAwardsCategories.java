package com.valtevel.brasarex.dto.response;

import com.valtevel.brasarex.beans.AwardType;
import com.valtevel.brasarex.beans.Coin;
import com.valtevel.brasarex.dto.BaseDto;
import com.valtevel.brasarex.utils.AppUtils;

import java.util.ArrayList;

import l7.c_2;

/**
 * Same flags as ResponseAwards, but with award types instead of awards.
 */
public class ResponseAwardsCategories extends BaseDto {
    @c_2("can_assign_award")
    private int canAssignAwards = 0;
    @c_2("catalog_enabled")
    private int catalogEnabled = 0;
    @c_2("coin")
    private Coin coin = new Coin();
    @c_2("empty_awards")
    private String emptyAwards = "";
    @c_2("total_awards")
    private int totalAwards = 0;
    @c_2("types")
    private ArrayList<AwardType> types = new ArrayList<>();

    public Coin getCoin() {
        return this.coin;
    }

    public int getTotalAwards() {
        return this.totalAwards;
    }

    /**
     * No null guard: the field can come back null if it was cleared.
     */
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
