/*
 * Gson bean with key and value strings, both "" when absent. It has the same shape as
 * DefaultContent but is a separate type.
 */
package com.valtevel.brasarex.beans;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A language the company offers: its code and name.
 */
public class Language implements Serializable {
    @SerializedName("key")
    private String key = "";
    @SerializedName("value")
    private String value = "";

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
