/*
 * Holds the favourites list; getFavourites replaces an explicit JSON null with an empty list and
 * keeps that list.
 */
package com.valtevel.brasarex.dto.response;

import com.valtevel.brasarex.beans.Favourite;
import com.valtevel.brasarex.dto.BaseDto;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class ResponseFavourites extends BaseDto {

	@SerializedName("favourites")
	private ArrayList<Favourite> favourites = new ArrayList<>();

	public ArrayList getFavourites() {
		if (null == favourites) {
			favourites = new ArrayList<>();
		}
		return favourites;
	}

}
