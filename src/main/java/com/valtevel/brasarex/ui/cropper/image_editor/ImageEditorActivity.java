package com.valtevel.brasarex.ui.cropper.image_editor;

import app.ui.base.BaseActivity;

/**
 * Edits (crops) an image; the image-editor job fills it.
 */
public class ImageEditorActivity extends BaseActivity {
}
