package com.valtevel.brasarex.ui.multimedia;

import app.ui.base.BaseActivity;

/**
 * The user's photos (type 1) or gallery (type 2), opened from the settings; the first commit holds none of its content.
 */
public class MultimediaActivity extends BaseActivity {
}
