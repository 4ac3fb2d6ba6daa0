/*
 * Splits processes into completed, pending and other lists, read from the JSON keys of the same
 * names. Each list starts empty, and its getter replaces a null with a new empty list, so callers
 * always get a list.
 */
package com.valtevel.brasarex.dto.response;

import com.valtevel.brasarex.dto.BaseDto;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class ResponseWallProcess extends BaseDto {
    @SerializedName("completed")
    ArrayList<com.valtevel.brasarex.beans.Process> completed;
    @SerializedName("pending")
    ArrayList<com.valtevel.brasarex.beans.Process> pending;
    @SerializedName("other")
    ArrayList<com.valtevel.brasarex.beans.Process> other;

    public ResponseWallProcess() {
        this.completed = new ArrayList<>();
        this.pending = new ArrayList<>();
        this.other = new ArrayList<>();
    }

    public ArrayList getCompleted() {
        if (completed == null) completed = new ArrayList<>();
        return completed;
    }

    public ArrayList getOther() {
        if (other == null) other = new ArrayList<>();
        return other;
    }

    public ArrayList getPending() {
        if (pending == null) pending = new ArrayList<>();
        return pending;
    }
}
