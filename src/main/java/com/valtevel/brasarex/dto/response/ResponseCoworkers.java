/*
 * Holds a coworker list and three permission flags parsed by Gson from a server answer; the flags
 * arrive as ints and are read as booleans through AppUtils.isOne, and the list getter never
 * returns null.
 */
package com.valtevel.brasarex.dto.response;

import com.valtevel.brasarex.beans.Coworker;
import com.valtevel.brasarex.dto.BaseDto;
import com.valtevel.brasarex.utils.AppUtils;

import java.io.Serializable;
import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class ResponseCoworkers extends BaseDto implements Serializable {

	/**
	 * This field has no initializer, so it stays null when the JSON lacks the key; getUsers fills
	 * in an empty list in that case.
	 */
	@SerializedName("users")
	private ArrayList<Coworker> users;

	@SerializedName("can_create_users")
	private int canCreateUsers;

	@SerializedName("can_add_users")
	private int canAddUsers;

	@SerializedName("labor_calendar_comparative")
	private int laborCalendarComparative;

	public ResponseCoworkers(){}

	public boolean isLaborCalendarComparative() {
		return AppUtils.isOne(laborCalendarComparative);
	}

	public boolean isCanCreateUsers() {return AppUtils.isOne(canCreateUsers);}

	public boolean isCanAddUsers() {return AppUtils.isOne(canAddUsers);}

	public ArrayList getUsers() {
		if (null == users) {
			users = new ArrayList<>();
		}
		return users;
	}

	/**
	 * A null users argument is stored as given, and getUsers later replaces it with an empty list.
	 */
	public ResponseCoworkers(int laborCalendarComparative, int canCreateUsers, int canAddUsers, ArrayList<Coworker> users) {
		this.laborCalendarComparative = laborCalendarComparative;
		this.canCreateUsers = canCreateUsers;
		this.canAddUsers = canAddUsers;
		this.users = users;
	}


}
