package com.valtevel.brasarex.dto.response;

import com.valtevel.brasarex.beans.WorkingHourCard;
import com.valtevel.brasarex.dto.BaseDto;

import java.util.ArrayList;

import serialization.SerializedKey;

public class ResponseIntroduction extends BaseDto {

	@SerializedKey("cards")
	private ArrayList<WorkingHourCard> workingHourCards = new ArrayList<>();

	/**
	 * Has no null guard, unlike most list getters in these DTOs.
	 */
	public ArrayList getWorkingHourCards() {
		return workingHourCards;
	}

}
