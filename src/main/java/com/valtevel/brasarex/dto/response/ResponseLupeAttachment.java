/*
 * Holds one attachment string of the form mime type, then ";base64,", then the payload, and splits
 * it into those two parts on demand.
 */
package com.valtevel.brasarex.dto.response;

import com.valtevel.brasarex.dto.BaseDto;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class ResponseLupeAttachment extends BaseDto implements Serializable {

	@SerializedName("file")
	private String file = "";

	public ResponseLupeAttachment() {
	}

	/**
	 * Requires the separator to be present, or index 1 throws. Example: "text/plain;base64,QQ=="
	 * gives "QQ==" here and "text/plain" from getMimeType.
	 */
	public String getBase64Data() {
		return file.split(";base64,")[1];
	}

	public String getMimeType() {
		return file.split(";base64,")[0];
	}
}
