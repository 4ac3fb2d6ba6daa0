package com.valtevel.brasarex.ui.record_sound;

import app.ui.base.BaseActivity;

/**
 * Records an audio message; the chat media job fills it.
 */
public class RecordSoundActivity extends BaseActivity {
}
