/*
 * Holds the cost centers sent under the costcenters key. getCenterCost swaps an explicit JSON null
 * for an empty list and keeps that list.
 */
package com.valtevel.brasarex.dto.response;

import com.valtevel.brasarex.beans.CostCenter;
import com.valtevel.brasarex.dto.BaseDto;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class ResponseExpenseCostcenter extends BaseDto {

	@SerializedName("costcenters")
	private ArrayList<CostCenter> centerCost = new ArrayList<>();

	public ArrayList getCenterCost() {
		if (null == centerCost) {
			centerCost = new ArrayList<>();
		}
		return centerCost;
	}

}
