package com.valtevel.brasarex.dto.response;

import com.valtevel.brasarex.beans.Award;
import com.valtevel.brasarex.beans.Coin;
import com.valtevel.brasarex.dto.BaseDto;
import com.valtevel.brasarex.utils.AppUtils;

import java.util.ArrayList;

import l7.c_2;

/**
 * The integer flags are read through AppUtils.isOne rather than being exposed as raw values.
 */
public class ResponseAwards extends BaseDto {
    @c_2("awards")
    private ArrayList<Award> awards = new ArrayList<>();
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
    @c_2("user_id_awards")
    private String userIdAwards = "";
    @c_2("user_name_awards")
    private String userNameAwards = "";

    /**
     * Returns an empty list rather than null.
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
