/*
 * Three string fields read from JSON, each "" when absent. The class holds no matching logic of
 * its own; it only exposes destination, action and area.
 */
package com.valtevel.brasarex.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Notifications of this action on this destination (in this area, or in any with area "-1") that
 * are listed one by one instead of grouped.
 */
public class ExcludeType implements Serializable {
    @SerializedName("destination_id")
    private String destinationId = "";
    @SerializedName("action")
    private String action = "";
    /**
     * Held as a string, so the any-area marker is the text "-1" and must be compared as text, not
     * as a number.
     */
    @SerializedName("area_id")
    private String areaId = "";

    public String getDestinationId() {
        return destinationId;
    }

    public String getAction() {
        return action;
    }

    public String getAreaId() {
        return areaId;
    }
}
