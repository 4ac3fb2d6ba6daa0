package com.valtevel.brasarex.ui.personal_groups.settings;

import app.ui.base.BaseActivity;

/**
 * Settings of a personal group; the personal-groups job fills it.
 */
public class SettingsGroupActivity extends BaseActivity {
}
