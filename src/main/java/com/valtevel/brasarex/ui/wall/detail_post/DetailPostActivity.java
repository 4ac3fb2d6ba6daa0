package com.valtevel.brasarex.ui.wall.detail_post;

import app.ui.base.BaseActivity;

/**
 * A post's detail (extras postId, isPrivatePost); its own job fills it.
 */
public class DetailPostActivity extends BaseActivity {
}
