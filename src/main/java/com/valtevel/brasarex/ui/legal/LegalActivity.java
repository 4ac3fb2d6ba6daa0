package com.valtevel.brasarex.ui.legal;

import app.ui.base.BaseActivity;

/**
 * The legal texts screen (extra type_legal); its own job fills it.
 */
public class LegalActivity extends BaseActivity {
}
