package com.valtevel.brasarex.dto.response;

import com.google.gson.annotations.SerializedName;
import com.valtevel.brasarex.beans.Category;
import com.valtevel.brasarex.beans.CompanyArea;
import com.valtevel.brasarex.dto.BaseDto;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The personal groups the user belongs to, as areas.
 */
public class ResponsePersonalGroups extends BaseDto {
    @SerializedName("groups")
    private ArrayList<CompanyArea> groups = new ArrayList<>();

    public ArrayList<CompanyArea> getGroups() {
        return groups;
    }

    public void addArea(CompanyArea area) {
        groups.add(area);
    }

    /** Puts the area in place of the group with its id. */
    public void replaceArea(CompanyArea area) {
        for (int i = 0; i < groups.size(); i++) {
            if (groups.get(i).getId().equals(area.getId())) {
                groups.set(i, area);
            }
        }
    }

    /** The groups' categories, by id. */
    public HashMap<String, Category> getCategoriesMap() {
        HashMap<String, Category> map = new HashMap<>();
        for (CompanyArea group : groups) {
            for (Category category : group.getCategories()) {
                map.put(category.getId(), category);
            }
        }
        return map;
    }
}
