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
