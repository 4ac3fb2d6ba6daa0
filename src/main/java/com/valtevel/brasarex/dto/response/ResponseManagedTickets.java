/*
 * Holds one page of tickets, the paging counts and a QR visibility flag, all parsed by Gson. The
 * flag arrives as an int and is exposed as a boolean through AppUtils.isOne.
 */
package com.valtevel.brasarex.dto.response;

import com.valtevel.brasarex.beans.Ticket;
import com.valtevel.brasarex.dto.BaseDto;
import com.valtevel.brasarex.utils.AppUtils;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class ResponseManagedTickets extends BaseDto {

	@SerializedName("total_tickets")
	private int totalTickets = 0;

	@SerializedName("page")
	private int page = 0;

	@SerializedName("per_page")
	private int perPage = 0;

	@SerializedName("show_qr")
	private int showQr = 0;

	@SerializedName("tickets")
	private ArrayList<Ticket> tickets = new ArrayList<>();

	public int getPage() {
		return page;
	}

	/**
	 * There is no null guard, so an explicit JSON null for tickets is returned as null; perPage is
	 * parsed but has no getter.
	 */
	public ArrayList getTickets() {
		return tickets;
	}

	public int getTotalTickets() {
		return totalTickets;
	}

	public boolean isShowQr() {
		return AppUtils.isOne(showQr);
	}

}
