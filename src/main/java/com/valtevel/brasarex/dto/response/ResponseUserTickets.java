/*
 * Carries the user's tickets from the JSON "response" key. The list starts empty, and the getter
 * replaces a null with an empty list before returning it.
 */
package com.valtevel.brasarex.dto.response;

import com.valtevel.brasarex.beans.Ticket;
import com.valtevel.brasarex.dto.BaseDto;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class ResponseUserTickets extends BaseDto{
    @SerializedName("response")
    private ArrayList<Ticket> tickets;

    public ResponseUserTickets(){
        tickets = new ArrayList<>();
    }

    public ArrayList getTickets() {
        if(tickets == null) tickets = new ArrayList<>();
        return tickets;
    }
}
