package com.valtevel.brasarex.ui.search;

import app.ui.base.BaseActivity;

/**
 * The general search; the search job fills it.
 */
public class GeneralSearchActivity extends BaseActivity {
}
