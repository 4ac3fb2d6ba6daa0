/*
 * Holds one reaction kind's id, name, image and count as the server sends them. Setters let
 * callers change the id, name and count in place, so the shown values can change without a new
 * object.
 */
package com.valtevel.brasarex.beans;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A reaction kind on a post and how many gave it.
 */
public class Reaction implements Serializable {
    @SerializedName("id")
    private String id = "";
    @SerializedName("name")
    private String name = "";
    @SerializedName("image")
    private String image = "";
    /**
     * 0 when the JSON omits it; setCount takes any int without checking it.
     */
    @SerializedName("count")
    private int count = 0;

    public String getImage() {
        return image;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
