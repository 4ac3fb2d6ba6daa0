/*
 * Holds a profile group's name and bases equality and hashing on that name alone, so entries can
 * be grouped by parent in sets or maps.
 */
package com.valtevel.brasarex.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

/**
 * The group an entry of a user's profile data belongs to; groups are equal by name.
 */
public class UserInfoParent implements Serializable {
    @SerializedName("name")
    private String parentName = "";

    public String getParentName() {
        return parentName;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof UserInfoParent && Objects.equals(parentName, ((UserInfoParent) other).parentName);
    }

    @Override
    public int hashCode() {
        // Objects.hashCode gives 0 for a null name, which matches equals, since Objects.equals
        // treats two null names as equal.
        return Objects.hashCode(parentName);
    }
}
