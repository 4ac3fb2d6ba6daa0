/*
 * Holds the Signature list; getSignatures replaces an explicit JSON null with an empty list and
 * keeps that list.
 */
package com.valtevel.brasarex.dto.response;

import com.valtevel.brasarex.beans.Signature;
import com.valtevel.brasarex.dto.BaseDto;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class ResponseListSigns extends BaseDto {

	@SerializedName("signatures")
	private ArrayList<Signature> signatures = new ArrayList<>();

	public ArrayList getSignatures() {
		if (null == signatures) {
			signatures = new ArrayList<>();
		}
		return signatures;
	}

}
