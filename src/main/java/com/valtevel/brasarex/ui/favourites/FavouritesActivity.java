package com.valtevel.brasarex.ui.favourites;

import app.ui.base.BaseActivity;

/**
 * The user's favourite posts, opened from the settings; the first commit holds none of its content.
 */
public class FavouritesActivity extends BaseActivity {
}
