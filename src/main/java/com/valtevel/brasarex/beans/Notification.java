package com.valtevel.brasarex.beans;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A notification of the user, in an area.
 */
public class Notification implements Serializable {
    @SerializedName("id")
    private String id = "";
    @SerializedName("area_id")
    private String areaId = "";
    @SerializedName("read")
    private int read = 0;

    public String getId() {
        return id;
    }

    public String getAreaId() {
        return areaId;
    }

    public int getRead() {
        return read;
    }
}
