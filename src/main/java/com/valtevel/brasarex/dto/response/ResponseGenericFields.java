/*
 * Holds a list of GenericField entries plus two permission values, all parsed by Gson.
 */
package com.valtevel.brasarex.dto.response;

import com.valtevel.brasarex.beans.GenericField;
import com.valtevel.brasarex.dto.BaseDto;

import java.io.Serializable;
import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class ResponseGenericFields extends BaseDto implements Serializable {

	@SerializedName("can_ask")
	private int canAsk = 0;

	@SerializedName("can_validate")
	private int canValidate = 0;

	@SerializedName("fields")
	private ArrayList<GenericField> genericFields = new ArrayList<>();

	public ResponseGenericFields() {
	}

	/**
	 * canAsk and canValidate are exposed as raw ints, so callers interpret the value themselves.
	 */
	public int getCanAsk() {
		return canAsk;
	}

	public int getCanValidate() {
		return canValidate;
	}

	/**
	 * There is no null guard; an explicit JSON null, or a null passed to setGenericFields, comes
	 * back as null.
	 */
	public ArrayList getGenericFields() {
		return genericFields;
	}

	public void setGenericFields(ArrayList genericFields) {
		this.genericFields = genericFields;
	}

}
