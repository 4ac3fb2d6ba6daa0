package com.valtevel.brasarex.dto.response;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.valtevel.brasarex.beans.NotificationSetting;
import com.valtevel.brasarex.dto.BaseDto;

import java.util.ArrayList;

/**
 * The user's notification settings, one per area; the one with an empty area id is the general
 * one.
 */
public class ResponseNotificationSettings extends BaseDto {
    @SerializedName("settings")
    private ArrayList<NotificationSetting> settings = new ArrayList<>();

    /** The setting of that area ("" for the general one), or null. */
    public NotificationSetting getSetting(String areaId) {
        for (NotificationSetting setting : settings) {
            if (TextUtils.equals(setting.getAreaId(), areaId == null ? "" : areaId)) {
                return setting;
            }
        }
        return null;
    }
}
