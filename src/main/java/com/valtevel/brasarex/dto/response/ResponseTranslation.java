/*
 * Holds the default and custom translated text lists and the lastUpdate value the server sends
 * with them, all filled by Gson.
 */
package com.valtevel.brasarex.dto.response;

import com.valtevel.brasarex.beans.BaseData;
import com.valtevel.brasarex.dto.BaseDto;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class ResponseTranslation extends BaseDto {
    @SerializedName("default_text")
    ArrayList<BaseData> defaultText = new ArrayList<>();
    @SerializedName("custom_text")
    ArrayList<BaseData> customText = new ArrayList<>();
    @SerializedName("last_update")
    String lastUpdate = "";
    public ResponseTranslation(){

    }

    /**
     * Each list getter replaces a null field with an empty list and keeps it, so callers never
     * receive null.
     */
    public ArrayList getCustomText() {
        if(customText == null) customText = new ArrayList<>();
        return customText;
    }

    public ArrayList getDefaultText() {
        if(defaultText == null) defaultText = new ArrayList<>();
        return defaultText;
    }

    public String getLastUpdate() {
        return lastUpdate;
    }
}
