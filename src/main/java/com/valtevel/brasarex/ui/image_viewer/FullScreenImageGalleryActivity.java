package com.valtevel.brasarex.ui.image_viewer;

import app.ui.base.BaseActivity;

/**
 * Full-screen image gallery; the image-viewer job fills it.
 */
public class FullScreenImageGalleryActivity extends BaseActivity {
}
