/*
 * Mirrors the server's notification settings for one area as read-only data: a date window, a
 * general option and per-type options. It also carries an organization block with its own type,
 * message and date window. Nothing here changes after Gson fills the object, and callers read its
 * list and nested objects directly.
 */
package com.valtevel.brasarex.beans;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * The user's notification settings for an area ("" for the general one).
 */
public class NotificationSetting implements Serializable {
    @SerializedName("area_id")
    private String areaId = "";
    @SerializedName("area_name")
    private String areaName = "";
    @SerializedName("date_from")
    private String dateFrom = "";
    @SerializedName("date_to")
    private String dateTo = "";
    /**
     * Has no default, so it stays null when the JSON lacks general_option; check it before use.
     */
    @SerializedName("general_option")
    private NotificationType generalOption;
    @SerializedName("types")
    private ArrayList<NotificationType> types = new ArrayList<>();
    /**
     * 0 when the JSON omits it; the getter returns it raw.
     */
    @SerializedName("organization_type")
    private int organizationType = 0;
    @SerializedName("organization_msg")
    private String organizationMsg = "";
    @SerializedName("organization_date_from")
    private String organizationDateFrom = "";
    @SerializedName("organization_date_to")
    private String organizationDateTo = "";

    public String getAreaId() {
        return areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getDateFrom() {
        return dateFrom;
    }

    public String getDateTo() {
        return dateTo;
    }

    public NotificationType getGeneralOption() {
        return generalOption;
    }

    /**
     * Returns the held list itself, so a caller's changes show in this object; it is null if the
     * JSON held an explicit null for types.
     */
    public ArrayList<NotificationType> getTypes() {
        return types;
    }

    public int getOrganizationType() {
        return organizationType;
    }

    public String getOrganizationMsg() {
        return organizationMsg;
    }

    public String getOrganizationDateFrom() {
        return organizationDateFrom;
    }

    public String getOrganizationDateTo() {
        return organizationDateTo;
    }
}
