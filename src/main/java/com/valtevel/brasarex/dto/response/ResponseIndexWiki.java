package com.valtevel.brasarex.dto.response;

import com.valtevel.brasarex.beans.Record;
import com.valtevel.brasarex.dto.BaseDto;

import java.util.ArrayList;

import serialization.SerializedKey;

public class ResponseIndexWiki extends BaseDto {

	@SerializedKey("id")
	private String id = "";

	@SerializedKey("name")
	private String name = "";

	@SerializedKey("image")
	private String image = "";

	@SerializedKey("records")
	private ArrayList<Record> records = new ArrayList<>();

	/**
	 * Never returns null; only the records list is exposed, and id, name and image have no getters
	 * here.
	 */
	public ArrayList getRecords() {
		if (null == records) {
			records = new ArrayList<>();
		}
		return records;
	}

}
