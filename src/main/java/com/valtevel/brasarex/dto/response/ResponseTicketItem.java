/*
 * Wraps a single Ticket that Gson reads from the JSON "response" key; the second constructor wraps
 * a ticket already at hand, and Java serialization of it also needs Ticket to be serializable.
 */
package com.valtevel.brasarex.dto.response;

import com.valtevel.brasarex.beans.Ticket;
import com.valtevel.brasarex.dto.BaseDto;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class ResponseTicketItem extends BaseDto implements Serializable {
    @SerializedName("response")
    private Ticket ticket;

    public ResponseTicketItem() {
    }

    public ResponseTicketItem(Ticket ticket) {
        this.ticket = ticket;
    }

    public Ticket getTicket() {
        return ticket;
    }
}
