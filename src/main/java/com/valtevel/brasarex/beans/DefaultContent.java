/*
 * A key/value pair filled by Gson from the key and value fields; a key absent from the JSON leaves
 * an empty string rather than null.
 */
package com.valtevel.brasarex.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One of the values an entry can take: the key stored and the text shown.
 */
public class DefaultContent implements Serializable {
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
