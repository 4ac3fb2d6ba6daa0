package com.valtevel.brasarex.dto.response;

import com.valtevel.brasarex.beans.Coworker;
import com.valtevel.brasarex.dto.BaseDto;

import java.util.ArrayList;

import l7.c_2;

/**
 * Only the videocall status is exposed. The other fields have no getters here.
 */
public class ResponseChatInfo extends BaseDto {
    @c_2("icon")
    private String icon;
    @c_2("id")
    private String id;
    @c_2("name")
    private String name;
    @c_2("users")
    private ArrayList<Coworker> users = new ArrayList<>();
    @c_2("videocall_status")
    private int videocallStatus = 0;

    public int getVideocallStatus() {
        return this.videocallStatus;
    }
}
