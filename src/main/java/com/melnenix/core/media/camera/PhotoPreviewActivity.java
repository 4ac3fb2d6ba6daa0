/*
 * Shows a captured image given as a media_uri extra and lets the user accept or discard it.
 * onCreate checks the layout's required views and reads the Uri. It then combines the image's EXIF
 * orientation with UriPermissions.isLandscape to pick which of two views Glide loads the image
 * into. Confirm returns the Uri as an accepted_media_uri string with RESULT_OK; discard deletes
 * the item through the content resolver and returns RESULT_CANCELED.
 */
package com.melnenix.core.media.camera;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.exifinterface.media.ExifInterface;
import androidx.viewbinding.ViewBindings;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.util.Objects;

import databinding.ActivityPhotoPreviewBinding;

import helpers.UriPermissions;

import res.Ids;
import res.Layouts;

public final class PhotoPreviewActivity extends AppCompatActivity {

    /**
     * Set in onCreate once all required views are found; the click handlers that use it are
     * attached only after that.
     */
    public ActivityPhotoPreviewBinding binding;

    /**
     * The item shown, confirmed or deleted; null when the intent carries no media_uri.
     */
    public Uri mediaUri;

    /**
     * Pads the root by the system-bar insets because EdgeToEdge draws under them; the insets are
     * passed on unconsumed.
     */
    public static final WindowInsetsCompat applyWindowInsets(View view, WindowInsetsCompat insets) {
        Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        view.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
        return insets;
    }

    /**
     * Returns the Uri as text under accepted_media_uri, the key the camera screen reads; -1 is
     * RESULT_OK.
     */
    public static final void onConfirmClicked(PhotoPreviewActivity photo_preview_activity, View view) {
        Intent intent = new Intent();
        intent.putExtra("accepted_media_uri", String.valueOf(photo_preview_activity.mediaUri));
        photo_preview_activity.setResult(-1, intent);
        photo_preview_activity.finish();
    }

    /**
     * Deletes the saved item so a rejected shot does not stay in shared storage, then finishes
     * with RESULT_CANCELED (0).
     */
    public static final void onDiscardClicked(PhotoPreviewActivity photo_preview_activity, View view) {
        Uri currentMediaUri = photo_preview_activity.mediaUri;
        if (currentMediaUri != null) {
            photo_preview_activity.getContentResolver().delete(currentMediaUri, null, null);
        }

        photo_preview_activity.setResult(0);
        photo_preview_activity.finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);

        // id is reassigned before each lookup, so if a view is missing the exception names the
        // first absent one.
        View rootView = getLayoutInflater().inflate(Layouts.activityPhotoPreview, null, false);
        int id = Ids.confirmButton;
        View confirmButton = ViewBindings.findChildViewById(rootView, id);
        if (confirmButton != null) {
            id = Ids.imageView;
            View imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView != null) {
                RelativeLayout root = (RelativeLayout) rootView;
                id = Ids.videoView;
                View videoView = ViewBindings.findChildViewById(rootView, id);
                if (videoView != null) {
                    id = Ids.discardButton;
                    View discardButton = ViewBindings.findChildViewById(rootView, id);
                    if (discardButton != null) {
                        this.binding = ActivityPhotoPreviewBinding.bind(root);
                        setContentView(root);

                        ViewCompat.setOnApplyWindowInsetsListener(binding.main, PhotoPreviewActivity::applyWindowInsets);

                        // API 33 added the typed getParcelableExtra; older versions use the
                        // untyped overload and a cast.
                        this.mediaUri = Build.VERSION.SDK_INT >= 33
                                ? getIntent().getParcelableExtra("media_uri", Uri.class)
                                : (Uri) getIntent().getParcelableExtra("media_uri");

                        getIntent().getBooleanExtra("is_photo", true);

                        Uri mediaUri = this.mediaUri;
                        boolean shouldRotate = false;
                        if (mediaUri != null) {
                            try {
                                String path = null;
                                // The _data column supplies the file path that ExifInterface
                                // reads; try-with-resources closes the cursor.
                                String[] projection = new String[]{"_data"};
                                try (Cursor cursor = getContentResolver().query(mediaUri, projection, null, null, null)) {
                                    if (cursor != null && cursor.moveToFirst()) {
                                        path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                                    }
                                }

                                // An empty query or a null path throws here and is caught below,
                                // leaving shouldRotate false so the image view is used.
                                Objects.requireNonNull(path);
                                // Orientation defaults to 1 when the tag is missing; 3 is a
                                // 180-degree turn that keeps width and height, so it is handled
                                // like 1.
                                int orientation = new ExifInterface(path).getAttributeInt("Orientation", 1);
                                if (orientation == 1 || orientation == 3) {
                                    shouldRotate = UriPermissions.isLandscape(this, mediaUri);
                                } else if (orientation != 6 && orientation != 8) {
                                    shouldRotate = UriPermissions.isLandscape(this, mediaUri);
                                } else {
                                    // Orientations 6 and 8 are turned by 90 degrees, so width and height swap.
                                    shouldRotate = !UriPermissions.isLandscape(this, mediaUri);
                                }
                            } catch (Exception exception) {
                                exception.printStackTrace();
                            }
                        }

                        // Exactly one of the two views is shown; 0 is View.VISIBLE and 8 is
                        // View.GONE.
                        if (shouldRotate) {
                            binding.videoView.setVisibility(0);
                            binding.imageView.setVisibility(8);

                            RequestBuilder<Drawable> request = Glide.with(this).load(this.mediaUri);
                            request.into(binding.videoView);
                        } else {
                            binding.videoView.setVisibility(8);
                            binding.imageView.setVisibility(0);

                            RequestBuilder<Drawable> request = Glide.with(this).load(this.mediaUri);
                            request.into(binding.imageView);
                        }

                        binding.confirmButton.setOnClickListener(view -> onConfirmClicked(this, view));

                        binding.discardButton.setOnClickListener(view -> onDiscardClicked(this, view));

                        return;
                    }
                }
            }
        }

        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
