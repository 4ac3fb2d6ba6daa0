package com.valtevel.brasarex.ui.settings.content_home;

import app.ui.base.BaseActivity;

/**
 * The choice of the area the app opens on, opened from the settings; the first commit holds none of its content.
 */
public class ContentHomeActivity extends BaseActivity {
}
