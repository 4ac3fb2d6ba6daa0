/*
 * Maps a maintenance mode and its message; they default to 0 and the empty string when absent.
 */
package com.valtevel.brasarex.dto.response;

import com.google.gson.annotations.SerializedName;

public class ResponseMaintenance {

	@SerializedName("mode")
	private int mode = 0;

	@SerializedName("mode_msg")
	private String msg = "";

	public int getMode() {
		return mode;
	}

	public String getMsg() {
		return msg;
	}

}
