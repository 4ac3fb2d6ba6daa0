package com.valtevel.brasarex.ui.external_content;

import app.ui.base.BaseActivity;

/**
 * Shows the company's external content; its own job fills it.
 */
public class ExternalContentActivity extends BaseActivity {
}
