/*
 * Carries the link string for a digital signature start; it is null when the key is absent.
 */
package com.valtevel.brasarex.dto.response;

import com.valtevel.brasarex.dto.BaseDto;

import com.google.gson.annotations.SerializedName;

public class ResponseInitDigitalSign extends BaseDto {

	@SerializedName("link")
	private String link;

	public String getLink() {
		return link;
	}
}
