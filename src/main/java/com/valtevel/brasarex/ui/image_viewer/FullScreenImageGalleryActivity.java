package com.valtevel.brasarex.ui.image_viewer;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

import app.ui.base.BaseActivity;

/**
 * Full-screen image gallery; the image-viewer job fills it.
 */
public class FullScreenImageGalleryActivity extends BaseActivity {

    /**
     * Opens the gallery on the images (MultimediaFile) at a position; the view is the one the
     * images were shown in.
     */
    public static void launch(Activity activity, ArrayList images, View sharedView, boolean showDownload,
                              int position, int type) {
        Intent intent = new Intent(activity, FullScreenImageGalleryActivity.class);
        intent.putExtra("images", images);
        intent.putExtra("position", position);
        intent.putExtra("show_download", showDownload);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }
}
