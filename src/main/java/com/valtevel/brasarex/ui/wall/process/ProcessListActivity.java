package com.valtevel.brasarex.ui.wall.process;

import app.ui.base.BaseActivity;

/**
 * The user's processes, which the profile's processes section opens; the first commit holds none of its content.
 */
public class ProcessListActivity extends BaseActivity {
}
