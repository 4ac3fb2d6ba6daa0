package com.valtevel.brasarex.ui.settings.legal;

import app.ui.base.BaseActivity;

/**
 * The legal texts, opened from the settings; the first commit holds none of its content.
 */
public class SettingsLegalActivity extends BaseActivity {
}
