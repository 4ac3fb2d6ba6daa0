package com.valtevel.brasarex.dto.response;

import com.valtevel.brasarex.beans.Favourite;
import com.valtevel.brasarex.dto.BaseDto;

import java.util.ArrayList;

import serialization.SerializedKey;

public class ResponseFavourites extends BaseDto {

	@SerializedKey("favourites")
	private ArrayList<Favourite> favourites = new ArrayList<>();

	/**
	 * Never returns null; a null from parsing is replaced by an empty list.
	 */
	public ArrayList getFavourites() {
		if (null == favourites) {
			favourites = new ArrayList<>();
		}
		return favourites;
	}

}
