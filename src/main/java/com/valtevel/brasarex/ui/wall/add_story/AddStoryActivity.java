package com.valtevel.brasarex.ui.wall.add_story;

import app.ui.base.BaseActivity;

/**
 * Adds a story to the wall; the stories job fills it.
 */
public class AddStoryActivity extends BaseActivity {
}
