/*
 * Holds the CompanyArea list sent under the areas key; getGroups never returns null.
 */
package com.valtevel.brasarex.dto.response;

import com.valtevel.brasarex.beans.CompanyArea;
import com.valtevel.brasarex.dto.BaseDto;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class ResponseInfoList extends BaseDto {

	@SerializedName("areas")
	ArrayList<CompanyArea> groups = new ArrayList<>();

	public ArrayList getGroups() {
		if (null == groups) {
			groups = new ArrayList<>();
		}
		return groups;
	}

}
