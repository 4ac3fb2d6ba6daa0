/*
 * Holds one page of Multimedia items and its paging counts, all parsed by Gson. The list getter
 * has no null guard.
 */
package com.valtevel.brasarex.dto.response;

import com.valtevel.brasarex.beans.Multimedia;
import com.valtevel.brasarex.dto.BaseDto;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class ResponseMultimedia extends BaseDto {

	/**
	 * This is the page count, not an item count, and it defaults to 0 when absent; perPage is
	 * parsed but has no getter.
	 */
	@SerializedName("total_pages")
	private int totalPages = 0;

	@SerializedName("page")
	private int page = 0;

	@SerializedName("per_page")
	private int perPage = 0;

	@SerializedName("multimedia_content")
	private ArrayList<Multimedia> multimedia = new ArrayList<>();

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
