/*
 * Holds the WorkingHourCard list sent under the cards key; its getter has no null guard.
 */
package com.valtevel.brasarex.dto.response;

import com.valtevel.brasarex.beans.WorkingHourCard;
import com.valtevel.brasarex.dto.BaseDto;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class ResponseIntroduction extends BaseDto {

	@SerializedName("cards")
	private ArrayList<WorkingHourCard> workingHourCards = new ArrayList<>();

	public ArrayList getWorkingHourCards() {
		return workingHourCards;
	}

}
