package com.valtevel.brasarex.dto.response;

import com.google.gson.annotations.SerializedName;
import com.valtevel.brasarex.beans.TypeTicket;
import com.valtevel.brasarex.dto.BaseDto;

import java.util.ArrayList;

/**
 * The ticket categories the user can ask in, with the user's pending counts.
 */
public class ResponseTicketCategories extends BaseDto {
    @SerializedName("categories")
    private ArrayList<TypeTicket> categories = new ArrayList<>();

    public ArrayList<TypeTicket> getCategories() {
        if (categories == null) {
            categories = new ArrayList<>();
        }
        return categories;
    }
}
