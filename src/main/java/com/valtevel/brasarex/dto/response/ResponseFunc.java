/*
 * Wraps a single func_value string, which is empty when the key is missing.
 */
package com.valtevel.brasarex.dto.response;

import com.valtevel.brasarex.dto.BaseDto;

import com.google.gson.annotations.SerializedName;

public class ResponseFunc extends BaseDto {

	@SerializedName("func_value")
	private String funcValue = "";

	public String getFuncValue() {
		return funcValue;
	}

}
