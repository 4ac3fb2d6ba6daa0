/*
 * Carries three visibility flags, two manager counts and the current settlement id, all parsed by
 * Gson. The flags arrive as ints and are exposed as booleans through AppUtils.isOne, while the
 * counts and the id are returned as parsed.
 */
package com.valtevel.brasarex.dto.response;

import com.valtevel.brasarex.dto.BaseDto;
import com.valtevel.brasarex.utils.AppUtils;

import com.google.gson.annotations.SerializedName;

public class ResponseExpensesCategories extends BaseDto {

	@SerializedName("show_my_expenses")
	private int showMyExpenses = 0;

	/**
	 * Defaults to the empty string when the key is absent, but an explicit JSON null still makes
	 * it null.
	 */
	@SerializedName("current_settlement_id")
	private String currentSettlementId = "";

	@SerializedName("show_expenses_manager")
	private int showExpensesManager = 0;

	/**
	 * This count and settlementManagerCount are plain ints and are 0 when their keys are missing.
	 */
	@SerializedName("expenses_manager_count")
	private int expensesManagerCount = 0;

	@SerializedName("show_settlement_manager")
	private int showSettlementManager = 0;

	@SerializedName("settlement_manager_count")
	private int settlementManagerCount = 0;

	public String getCurrentSettlementId() {
		return currentSettlementId;
	}

	public int getExpensesManagerCount() {
		return expensesManagerCount;
	}

	public int getSettlementManagerCount() {
		return settlementManagerCount;
	}

	public boolean isShowExpensesManager() {
		return AppUtils.isOne(showExpensesManager);
	}

	public boolean isShowMyExpenses() {
		return AppUtils.isOne(showMyExpenses);
	}

	public boolean isShowSettlementManager() {
		return AppUtils.isOne(showSettlementManager);
	}

}
