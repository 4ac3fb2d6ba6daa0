package com.valtevel.brasarex.ui.wall.chat.videocall;

import app.ui.base.BaseActivity;

/**
 * A video call from the chat; the videocall job fills it.
 */
public class VideocallActivity extends BaseActivity {
}
