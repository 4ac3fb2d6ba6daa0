package com.valtevel.brasarex.dto.response;

import com.valtevel.brasarex.dto.BaseDto;

import serialization.SerializedKey;

public class ResponseInitDigitalSign extends BaseDto {

	@SerializedKey("link")
	private String link;

	/**
	 * Null when "link" is absent, since the field has no default.
	 */
	public String getLink() {
		return link;
	}
}
