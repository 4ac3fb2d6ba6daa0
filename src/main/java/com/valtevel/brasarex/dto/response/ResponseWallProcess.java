package com.valtevel.brasarex.dto.response;

import com.valtevel.brasarex.dto.BaseDto;

import java.util.ArrayList;

import l7.c_2;

/**
 * Processes grouped as completed, pending and other. Each getter replaces a null list with an
 * empty one, so none of them ever returns null.
 */
public class ResponseWallProcess extends BaseDto {
    @c_2("completed")
    ArrayList<com.valtevel.brasarex.beans.Process> completed;
    @c_2("pending")
    ArrayList<com.valtevel.brasarex.beans.Process> pending;
    @c_2("other")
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
