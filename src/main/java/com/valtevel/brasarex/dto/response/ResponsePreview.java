package com.valtevel.brasarex.dto.response;

import com.google.gson.annotations.SerializedName;
import com.valtevel.brasarex.dto.BaseDto;

/**
 * The server's preview of a link found in a text.
 */
public class ResponsePreview extends BaseDto {
    @SerializedName("title")
    private String title = "";

    /** The linked page's title. */
    public String getTitle() {
        return title;
    }
}
