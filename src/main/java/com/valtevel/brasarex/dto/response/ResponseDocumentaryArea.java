/*
 * Holds a Document list and their Category, both parsed by Gson from the documents and category
 * keys.
 */
package com.valtevel.brasarex.dto.response;

import com.valtevel.brasarex.beans.Category;
import com.valtevel.brasarex.beans.Document;
import com.valtevel.brasarex.dto.BaseDto;

import java.io.Serializable;
import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class ResponseDocumentaryArea extends BaseDto implements Serializable {

	@SerializedName("documents")
	private ArrayList<Document> documents = new ArrayList<>();

	@SerializedName("category")
	private Category category;

	public Category getCategory() {
		return category;
	}

	/**
	 * There is no null guard here, so an explicit JSON null for documents is returned as null;
	 * category is null whenever its key is missing.
	 */
	public ArrayList getDocuments() {
		return documents;
	}

}
