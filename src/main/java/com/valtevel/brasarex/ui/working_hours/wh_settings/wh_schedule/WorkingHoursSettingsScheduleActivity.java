package com.valtevel.brasarex.ui.working_hours.wh_settings.wh_schedule;

import app.ui.base.BaseActivity;

/**
 * The working-hours schedule settings; the working-hours job fills it.
 */
public class WorkingHoursSettingsScheduleActivity extends BaseActivity {
}
