package com.valtevel.brasarex.dto.response;

import com.valtevel.brasarex.beans.Multimedia;
import com.valtevel.brasarex.dto.BaseDto;

import java.util.ArrayList;

import serialization.SerializedKey;

public class ResponseMultimedia extends BaseDto {

	@SerializedKey("total_pages")
	private int totalPages = 0;

	@SerializedKey("page")
	private int page = 0;

	@SerializedKey("per_page")
	private int perPage = 0;

	@SerializedKey("multimedia_content")
	private ArrayList<Multimedia> multimedia = new ArrayList<>();

	/**
	 * Has no null guard, so a parsed null reaches callers as null; perPage has no getter.
	 */
	public ArrayList getMultimedia() {
		return multimedia;
	}

	public int getPage() {
		return page;
	}

	public int getTotalPages() {
		return totalPages;
	}

}
