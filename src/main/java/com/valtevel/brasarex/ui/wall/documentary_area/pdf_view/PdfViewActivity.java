package com.valtevel.brasarex.ui.wall.documentary_area.pdf_view;

import app.ui.base.BaseActivity;

/**
 * The in-app viewer of a PDF of the documentary area (extras "key_url", "name"); the first commit holds none of its content.
 */
public class PdfViewActivity extends BaseActivity {
}
