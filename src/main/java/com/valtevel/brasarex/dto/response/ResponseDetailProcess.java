/*
 * Carries one Process read from the response key; getProcess returns null when that key is absent.
 */
package com.valtevel.brasarex.dto.response;

import com.valtevel.brasarex.beans.Process;
import com.valtevel.brasarex.dto.BaseDto;

import com.google.gson.annotations.SerializedName;

public class ResponseDetailProcess extends BaseDto {

	@SerializedName("response")
	Process process;

	public Process getProcess() {
		return process;
	}

}
