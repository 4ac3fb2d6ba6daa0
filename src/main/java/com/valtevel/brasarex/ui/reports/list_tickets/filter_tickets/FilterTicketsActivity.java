package com.valtevel.brasarex.ui.reports.list_tickets.filter_tickets;

import app.ui.base.BaseActivity;

/**
 * Filters a category's tickets (the list sends the category, its answers and colour, request 432);
 * the tickets list does not show its filter button here.
 */
public class FilterTicketsActivity extends BaseActivity {
}
