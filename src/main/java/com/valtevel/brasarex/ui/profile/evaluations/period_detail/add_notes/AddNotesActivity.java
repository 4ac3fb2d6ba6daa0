package com.valtevel.brasarex.ui.profile.evaluations.period_detail.add_notes;

import app.ui.base.BaseActivity;

/**
 * The notes of a ticket's level (extras response_ticket_item, level_ticket, color; result 152
 * with both); the ticket detail job fills it.
 */
public class AddNotesActivity extends BaseActivity {
}
