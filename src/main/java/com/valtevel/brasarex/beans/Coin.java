/*
 * Holds the server-provided names, icon and explanatory text for the award currency, read through
 * Gson by JSON key; each field starts empty, so a key missing from the JSON yields an empty string
 * rather than null.
 */
package com.valtevel.brasarex.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The client's award currency: its names and icon, and how to earn it.
 */
public class Coin implements Serializable {
    @SerializedName("coin_name")
    private String coinName = "";
    @SerializedName("coin_name_plural")
    private String coinNamePlural = "";
    @SerializedName("coin_icon")
    private String coinIcon = "";
    @SerializedName("coin_info_text")
    private String coinInfoText = "";

    public String getCoinName() {
        return coinName;
    }

    public String getCoinNamePlural() {
        return coinNamePlural;
    }

    public String getCoinIcon() {
        return coinIcon;
    }

    public String getCoinInfoText() {
        return coinInfoText;
    }
}
