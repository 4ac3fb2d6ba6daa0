/*
 * Carries one EventAssistance from the response key. The initializer supplies an empty object when
 * the key is absent, but an explicit JSON null replaces it.
 */
package com.valtevel.brasarex.dto.response;

import com.valtevel.brasarex.beans.EventAssistance;
import com.valtevel.brasarex.dto.BaseDto;

import com.google.gson.annotations.SerializedName;

public class ResponseEventAssistance extends BaseDto {

	@SerializedName("response")
	EventAssistance response = new EventAssistance();

	public EventAssistance getResponse() {
		return response;
	}

}
