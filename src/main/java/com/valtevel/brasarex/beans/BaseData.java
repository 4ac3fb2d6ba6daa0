/*
 * Gson bean for a key-value pair that code can also build directly with the two-argument
 * constructor.
 */
package com.valtevel.brasarex.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A key and its value (a translation, a language, a legend entry).
 */
public class BaseData implements Serializable {
    @SerializedName("key")
    private String key = "";
    @SerializedName("value")
    private String value = "";

    /**
     * Declaring the two-argument constructor removes Java's implicit one. This no-argument
     * constructor is what lets Gson create instances with the empty-string defaults in place.
     */
    public BaseData() {
    }

    public BaseData(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
