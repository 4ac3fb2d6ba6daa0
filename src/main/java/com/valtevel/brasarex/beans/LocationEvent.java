/*
 * Gson bean for a place, holding an id and a title that both default to "".
 */
package com.valtevel.brasarex.beans;

import android.text.TextUtils;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * Where an event takes place.
 */
public class LocationEvent implements Serializable {
    @SerializedName("id")
    private String id = "";
    @SerializedName("title")
    private String title = "";

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    /**
     * True only when both fields are empty or null; a location that has only a title is not empty.
     */
    public boolean isEmpty() {
        return TextUtils.isEmpty(id) && TextUtils.isEmpty(title);
    }
}
