package com.valtevel.brasarex.dto.response;

import com.valtevel.brasarex.beans.Record;
import com.valtevel.brasarex.dto.BaseDto;

import com.google.gson.annotations.SerializedName;

/**
 * One wiki record with its content, images and files.
 */
public class ResponseWikiRecord extends BaseDto {
    @SerializedName("record")
    private Record record;

    public Record getRecord() {
        return record;
    }
}
