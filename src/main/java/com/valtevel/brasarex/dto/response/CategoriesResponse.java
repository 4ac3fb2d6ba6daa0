package com.valtevel.brasarex.dto.response;

import com.google.gson.annotations.SerializedName;
import com.valtevel.brasarex.beans.Category;
import com.valtevel.brasarex.dto.BaseDto;

import java.util.ArrayList;

/**
 * A list of categories (the schedules of the working-hours settings).
 */
public class CategoriesResponse extends BaseDto {
    @SerializedName("categories")
    private ArrayList<Category> categories = new ArrayList<>();

    public ArrayList<Category> getCategories() {
        return categories;
    }
}
