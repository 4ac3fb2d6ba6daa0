/*
 * Holds the expenses list; getExpenses replaces an explicit JSON null with an empty list and keeps
 * that list.
 */
package com.valtevel.brasarex.dto.response;

import com.valtevel.brasarex.beans.Expense;
import com.valtevel.brasarex.dto.BaseDto;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class ResponseExpensesList extends BaseDto {

	@SerializedName("expenses")
	private ArrayList<Expense> expenses = new ArrayList<Expense>();

	public ArrayList getExpenses() {
		if (null == expenses) {
			expenses = new ArrayList<>();
		}
		return expenses;
	}

}
