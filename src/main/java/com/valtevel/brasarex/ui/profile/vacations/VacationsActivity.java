package com.valtevel.brasarex.ui.profile.vacations;

import app.ui.base.BaseActivity;

/**
 * The vacations calendar (extras start_animated; ticket from a ticket's detail); the vacations
 * job fills it.
 */
public class VacationsActivity extends BaseActivity {
}
