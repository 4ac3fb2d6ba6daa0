/*
 * Holds one notification kind: its numeric type, its display name, its muted and disabled flags as
 * raw 0/1 integers that callers compare with 1 themselves, and an expiration date as text.
 */
package com.valtevel.brasarex.beans;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A kind of notification and whether it is muted or disabled.
 */
public class NotificationType implements Serializable {
    @SerializedName("type")
    private int type = 0;
    @SerializedName("name")
    private String name = "";
    @SerializedName("muted")
    private int muted = 0;
    @SerializedName("disabled")
    private int disabled = 0;
    /**
     * "" when the JSON has no expiration date; nothing here parses it.
     */
    @SerializedName("expiration_date")
    private String expirationDate = "";

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public int getMuted() {
        return muted;
    }

    public int getDisabled() {
        return disabled;
    }

    public String getExpirationDate() {
        return expirationDate;
    }
}
