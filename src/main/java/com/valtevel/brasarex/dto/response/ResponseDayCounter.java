/*
 * Wraps a DaysCounter list that Gson reads from the list key.
 */
package com.valtevel.brasarex.dto.response;

import com.valtevel.brasarex.beans.DaysCounter;
import com.valtevel.brasarex.dto.BaseDto;

import java.io.Serializable;
import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class ResponseDayCounter extends BaseDto implements Serializable{

	@SerializedName("list")
	private ArrayList<DaysCounter> list = new ArrayList<>();

	public ResponseDayCounter() {

	}

	/**
	 * An explicit JSON null or a null passed to setList leaves the field null; this getter then
	 * stores and returns an empty list.
	 */
	public ArrayList getList() {
		if(null == list) {
			list = new ArrayList<>();
		}
		return list;
	}

	public void setList(ArrayList list) {
		this.list = list;
	}
}
