/*
 * Carries a client logo string and a password level read during verification. Both default to the
 * empty string and 0 when their keys are absent.
 */
package com.valtevel.brasarex.dto.response;

import com.valtevel.brasarex.dto.BaseDto;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class ResponseForgotVerification extends BaseDto implements Serializable {

	@SerializedName("client_logo")
	private String clientLogo = "";

	@SerializedName("password_level")
	private int passwordLevel = 0;

	public ResponseForgotVerification() {

	}

	public String getClientLogo() {
		return clientLogo;
	}

	public int getPasswordLevel() {
		return passwordLevel;
	}

}
