/*
 * Holds the hashtags list parsed from the hashtags key.
 */
package com.valtevel.brasarex.dto.response;

import com.valtevel.brasarex.beans.Hashtag;
import com.valtevel.brasarex.dto.BaseDto;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class ResponseHashtag extends BaseDto {

    @SerializedName("hashtags")
    private ArrayList<Hashtag> hashtags = new ArrayList<>();

    public ArrayList getHashtags() {
          return hashtags;
    }

    /**
     * A null argument is stored as a new empty list. A JSON null bypasses this check, because Gson
     * writes the field directly through reflection.
     */
    public void setHashtags(ArrayList items) {
        if (items == null) {
            items = new ArrayList<>();
        }
        this.hashtags = items;
    }

}
