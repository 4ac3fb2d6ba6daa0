package com.valtevel.brasarex.dto.response;

import serialization.SerializedKey;

/**
 * Does not extend BaseDto, unlike the other responses.
 */
public class ResponseMaintenance {

	@SerializedKey("mode")
	private int mode = 0;

	@SerializedKey("mode_msg")
	private String msg = "";

	/**
	 * Defaults to 0 when "mode" is absent.
	 */
	public int getMode() {
		return mode;
	}

	public String getMsg() {
		return msg;
	}

}
