package com.valtevel.brasarex.dto.response;

import com.valtevel.brasarex.beans.Coworker;
import com.valtevel.brasarex.dto.BaseDto;

import java.io.Serializable;
import java.util.ArrayList;

import l7.c_2;

/**
 * Wrapper for the list of blocked coworkers. The getter can return null if the field was cleared.
 */
public class ResponseBlockedUser extends BaseDto implements Serializable {
    @c_2("coworkers")
    ArrayList<Coworker> coworkers = new ArrayList<>();

    public ArrayList getCoworkers() {
        return this.coworkers;
    }
}
