package com.valtevel.brasarex.ui.profile;

import app.ui.base.BaseActivity;

/**
 * The user's profile; the profile job fills it.
 */
public class ProfileActivity extends BaseActivity {
}
