package com.valtevel.brasarex.dto.response;

import com.valtevel.brasarex.beans.Reaction;
import com.valtevel.brasarex.dto.BaseDto;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

/**
 * The reactions a client's users can give to a post.
 */
public class ResponseReactions extends BaseDto {
    @SerializedName("reactions")
    private ArrayList<Reaction> reactions = new ArrayList<>();

    public ArrayList<Reaction> getReactions() {
        if (reactions == null) {
            reactions = new ArrayList<>();
        }
        return reactions;
    }
}
