package com.valtevel.brasarex.ui.reports.add_ticket;

import app.ui.base.BaseActivity;

/**
 * Creates a ticket (extras uri, type); the tickets job fills it.
 */
public class AddTicketActivity extends BaseActivity {
}
