package com.valtevel.brasarex.dto.response;

import com.valtevel.brasarex.dto.BaseDto;

import serialization.SerializedKey;

public class ResponseFunc extends BaseDto {

	@SerializedKey("func_value")
	private String funcValue = "";

	/**
	 * Defaults to an empty string when "func_value" is missing.
	 */
	public String getFuncValue() {
		return funcValue;
	}

}
