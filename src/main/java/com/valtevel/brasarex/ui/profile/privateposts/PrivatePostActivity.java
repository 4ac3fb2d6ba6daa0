/*
 * Screen for the user's private posts, started through createIntent.
 */
package com.valtevel.brasarex.ui.profile.privateposts;

import android.content.Context;
import android.content.Intent;

import app.ui.base.BaseActivity;

/**
 * The user's private posts, which the profile's private posts section opens; the first commit
 * holds none of its content.
 */
public class PrivatePostActivity extends BaseActivity {

    /**
     * Builds the explicit intent callers use to start this screen; it carries no extras.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, PrivatePostActivity.class);
    }
}
