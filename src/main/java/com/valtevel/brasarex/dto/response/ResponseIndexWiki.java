/*
 * Holds a wiki index with an id, name, image and its records.
 */
package com.valtevel.brasarex.dto.response;

import com.valtevel.brasarex.beans.Record;
import com.valtevel.brasarex.dto.BaseDto;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class ResponseIndexWiki extends BaseDto {

	/**
	 * id, name and image are parsed but have no getters; only the records are exposed.
	 */
	@SerializedName("id")
	private String id = "";

	@SerializedName("name")
	private String name = "";

	@SerializedName("image")
	private String image = "";

	@SerializedName("records")
	private ArrayList<Record> records = new ArrayList<>();

	public ArrayList getRecords() {
		if (null == records) {
			records = new ArrayList<>();
		}
		return records;
	}

}
