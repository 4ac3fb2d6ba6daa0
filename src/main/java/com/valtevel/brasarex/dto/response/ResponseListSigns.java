package com.valtevel.brasarex.dto.response;

import com.valtevel.brasarex.beans.Signature;
import com.valtevel.brasarex.dto.BaseDto;

import java.util.ArrayList;

import serialization.SerializedKey;

public class ResponseListSigns extends BaseDto {

	@SerializedKey("signatures")
	private ArrayList<Signature> signatures = new ArrayList<>();

	/**
	 * Never returns null; a null from parsing is replaced by an empty list.
	 */
	public ArrayList getSignatures() {
		if (null == signatures) {
			signatures = new ArrayList<>();
		}
		return signatures;
	}

}
