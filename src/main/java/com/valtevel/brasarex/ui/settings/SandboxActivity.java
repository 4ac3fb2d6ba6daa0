package com.valtevel.brasarex.ui.settings;

import app.ui.base.BaseActivity;

/**
 * The developers' test screen, opened from the settings in dev mode; the first commit holds none
 * of its content.
 */
public class SandboxActivity extends BaseActivity {
}
