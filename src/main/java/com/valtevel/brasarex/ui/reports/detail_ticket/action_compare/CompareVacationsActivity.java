package com.valtevel.brasarex.ui.reports.detail_ticket.action_compare;

import app.ui.base.BaseActivity;

/**
 * Compares vacations (extras ticket and color, or area_id, area_name and text_search); the
 * compare-vacations job fills it.
 */
public class CompareVacationsActivity extends BaseActivity {
}
