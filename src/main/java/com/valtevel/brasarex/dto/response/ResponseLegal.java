package com.valtevel.brasarex.dto.response;

import com.google.gson.annotations.SerializedName;
import com.valtevel.brasarex.beans.Legal;
import com.valtevel.brasarex.dto.BaseDto;

/**
 * A legal text, as the legal screen asks for it by its type.
 */
public class ResponseLegal extends BaseDto {
    @SerializedName("legal")
    private Legal legal;

    public Legal getLegal() {
        return legal;
    }
}
