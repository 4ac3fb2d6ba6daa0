/*
 * Holds one int, type, read by Gson from the type key and 0 when absent.
 */
package com.valtevel.brasarex.beans;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * Whether a coworker is available (type).
 */
public class UserAvailability implements Serializable {
    @SerializedName("type")
    private int type = 0;

    public int getType() {
        return type;
    }
}
