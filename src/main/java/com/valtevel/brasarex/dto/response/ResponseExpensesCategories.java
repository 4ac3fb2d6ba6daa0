package com.valtevel.brasarex.dto.response;

import com.valtevel.brasarex.dto.BaseDto;
import com.valtevel.brasarex.utils.AppUtils;

import serialization.SerializedKey;

public class ResponseExpensesCategories extends BaseDto {

	/**
	 * Each show flag is an integer read through AppUtils.isOne, while the two counts are returned
	 * raw; all default to 0.
	 */
	@SerializedKey("show_my_expenses")
	private int showMyExpenses = 0;

	@SerializedKey("current_settlement_id")
	private String currentSettlementId = "";

	@SerializedKey("show_expenses_manager")
	private int showExpensesManager = 0;

	@SerializedKey("expenses_manager_count")
	private int expensesManagerCount = 0;

	@SerializedKey("show_settlement_manager")
	private int showSettlementManager = 0;

	@SerializedKey("settlement_manager_count")
	private int settlementManagerCount = 0;

	/**
	 * Empty string, not null, when the key is absent.
	 */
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
