/*
 * Holds one page of invitations together with its paging counts, all parsed by Gson; only the list
 * and the total are exposed.
 */
package com.valtevel.brasarex.dto.response;

import com.valtevel.brasarex.beans.Invitation;
import com.valtevel.brasarex.dto.BaseDto;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class ResponseEventInvitation extends BaseDto {

	/**
	 * This is the total across all pages and defaults to 0 when absent; page and perPage are
	 * parsed but have no getter.
	 */
	@SerializedName("total_invitations")
	private int totalInvitations = 0;

	@SerializedName("page")
	private int page = 0;

	@SerializedName("per_page")
	private int perPage = 0;

	@SerializedName("invitations")
	private ArrayList<Invitation> invitations = new ArrayList<>();

	/**
	 * The null guard lets callers iterate the returned raw list without their own check.
	 */
	public ArrayList getInvitations() {
		if (null == invitations) {
			invitations = new ArrayList<>();
		}
		return invitations;
	}

	public int getTotalInvitations() {
		return totalInvitations;
	}

}
