/*
 * Gson-mapped list of Category entries under the wikis key; the getter swaps a null list, which a
 * JSON null can set despite the initializer, for an empty one.
 */
package com.valtevel.brasarex.dto.response;

import com.valtevel.brasarex.beans.Category;
import com.valtevel.brasarex.dto.BaseDto;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class ResponseWiki extends BaseDto {

    @SerializedName("wikis")
    private ArrayList<Category> wikis = new ArrayList<>();

    public ArrayList getWikis() {
        if (wikis == null) {
            wikis = new ArrayList<>();
        }
        return wikis;
    }

}
