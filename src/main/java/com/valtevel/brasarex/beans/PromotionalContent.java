/*
 * Holds one inserted item's type and its index among the wall's posts, plus its content as an
 * untyped Object.
 */
package com.valtevel.brasarex.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Content the server places among a wall's posts, at an index: its type says what it is.
 */
public class PromotionalContent implements Serializable {
    @SerializedName("type")
    private int type = 0;
    @SerializedName("index")
    private int index = 0;
    /**
     * Has no SerializedName, so Gson fills it from a "content" key by field name. Declared as
     * Object, it holds whatever structure Gson builds for that JSON value.
     */
    private Object content;

    public int getType() {
        return type;
    }

    public int getIndex() {
        return index;
    }

    public Object getContent() {
        return content;
    }
}
