/*
 * Describes a main-screen tab by two ints from JSON, type and menu_visibility. Tabs compare by
 * both values, so two tabs with equal values count as the same tab in sets and maps.
 */
package com.valtevel.brasarex.beans;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A tab of the main screen.
 */
public class TabMain implements Serializable {
    @SerializedName("type")
    private int type = 0;
    @SerializedName("menu_visibility")
    private int menuVisibility = 0;

    public int getType() {
        return type;
    }

    public int getMenuVisibility() {
        return menuVisibility;
    }

    /**
     * Only the value 1 counts as visible; 0, 2 or any other number gives false.
     */
    public boolean hasMenuVisibility() {
        return menuVisibility == 1;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof TabMain)) {
            return false;
        }
        TabMain other = (TabMain) o;
        return type == other.type && menuVisibility == other.menuVisibility;
    }

    @Override
    public int hashCode() {
        // For example, type 2 and menuVisibility 1 give 31 * 2 + 1 = 63. This agrees with equals,
        // which compares the same two fields.
        return 31 * type + menuVisibility;
    }
}
