/*
 * Builds a list dialog from a screen's custom options followed by the labelled kinds, and on a
 * pick launches the matching system picker or the app camera through a one-time activity result
 * registration. Each result is checked for a cancel and passed to the one AttachListener; custom
 * ids skip launching. The Builder gathers the activity, kinds, listener and custom options, and
 * its show creates the picker and opens the dialog.
 */
package com.valtevel.brasarex.customviews.attach;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

import app.util.LocalizedStrings;
import com.melnenix.core.media.camera.CameraActivity;
import picker.AttachListener;

/**
 * Offers the kinds of attachment a screen allows (by code: 101 gallery images, 102 gallery videos,
 * 103 camera photo, 104 camera video, 106 document, 107 cancel) and hands the pick to the listener.
 * The camera is the app's own (CameraActivity). A screen's own options (AttachOptions) come first;
 * picking one tells the listener its id.
 * Codes it has no picker for (105 location) are not offered.
 */
public class AttachPicker {
    /**
     * Shared by all pickers so every registration key is distinct, even when several pickers open
     * in the same activity.
     */
    private static int requests = 0;

    private final Activity activity;
    private final ArrayList<Integer> types;
    private final AttachListener listener;
    private final ArrayList customOptions;

    private AttachPicker(Builder builder) {
        this.activity = builder.activity;
        this.types = builder.types;
        this.listener = builder.listener;
        this.customOptions = builder.customOptions;
    }

    private void show() {
        // The two lists grow together, so the dialog's item index finds the code of the tapped
        // label.
        List<Integer> offered = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        for (Object item : customOptions) {
            AttachOptions.AttachOption option = (AttachOptions.AttachOption) item;
            offered.add(option.getId());
            labels.add(option.getLabel());
        }
        // Kinds with no label are dropped here; a kind listed twice is offered twice.
        for (Integer type : types) {
            String label = label(type);
            if (label != null) {
                offered.add(type);
                labels.add(label);
            }
        }
        new AlertDialog.Builder(activity)
                .setItems(labels.toArray(new String[0]), (dialog, which) -> pick(offered.get(which)))
                .show();
    }

    private static String label(int type) {
        switch (type) {
            case 101:
                return LocalizedStrings.get("GALLERY");
            case 102:
                return LocalizedStrings.get("VIDEOS");
            case 103:
                return LocalizedStrings.get("CAMERA");
            case 104:
                return LocalizedStrings.get("RECORD_VIDEO");
            case 106:
                return LocalizedStrings.get("DOCUMENT");
            // Cancel is offered, but pick does nothing for it; the dialog closes on any tap.
            case 107:
                return LocalizedStrings.get("CANCEL");
            default:
                return null;
        }
    }

    private void pick(int type) {
        // Custom option ids arrive here; this relies on them staying below the kind codes, which
        // start at 101.
        if (type < 100) {
            listener.onOptionSelected(type);
            return;
        }
        switch (type) {
            case 101:
                // An empty list means the user backed out, so the listener hears nothing.
                launch(new ActivityResultContracts.GetMultipleContents(), "image/*", uris -> {
                    if (!uris.isEmpty()) {
                        listener.onImagesSelected(new ArrayList<>(uris));
                    }
                });
                break;
            case 102:
                launch(new ActivityResultContracts.GetMultipleContents(), "video/*", uris -> {
                    if (!uris.isEmpty()) {
                        listener.onVideosSelected(new ArrayList<>(uris));
                    }
                });
                break;
            case 103:
            case 104:
                // The app's camera: a photo or a video, accepted in its preview, comes back as "media_uri".
                launch(new ActivityResultContracts.StartActivityForResult(), new Intent(activity, CameraActivity.class), result -> {
                    // The URI comes back as a string extra; no data, a missing extra or a result
                    // other than OK all count as a cancel.
                    String media = result.getData() != null ? result.getData().getStringExtra("media_uri") : null;
                    if (result.getResultCode() == Activity.RESULT_OK && media != null) {
                        Uri uri = Uri.parse(media);
                        // Both kinds open the same camera screen and the code picked chooses the
                        // callback; a photo is reported twice, first as a camera photo, then as a
                        // selected image.
                        if (type == 103) {
                            listener.onCameraPhoto(uri);
                            listener.onImageSelected(uri);
                        } else {
                            listener.onVideoSelected(uri);
                        }
                    }
                });
                break;
            case 106:
                // GetContent gives null on cancel, hence the check.
                launch(new ActivityResultContracts.GetContent(), "*/*", uri -> {
                    if (uri != null) {
                        listener.onDocumentSelected(uri);
                    }
                });
                break;
            default:
                break;
        }
    }

    private <I, O> void launch(ActivityResultContract<I, O> contract, I input, Result<O> result) {
        // The result registry belongs to ComponentActivity; with any other activity the pick does
        // nothing.
        if (!(activity instanceof ComponentActivity)) {
            return;
        }
        // An array holds the launcher so the callback, built before register returns, can still
        // reach it to unregister.
        ActivityResultLauncher<I>[] holder = new ActivityResultLauncher[1];
        holder[0] = ((ComponentActivity) activity).getActivityResultRegistry().register(
                "attach_picker_" + (requests++), contract, output -> {
                    holder[0].unregister();
                    result.onResult(output);
                });
        holder[0].launch(input);
    }

    private interface Result<O> {
        void onResult(O output);
    }

    public static class Builder {
        private final Activity activity;
        private ArrayList<Integer> types;
        private AttachListener listener;
        private ArrayList customOptions = new ArrayList();

        public Builder(Activity activity) {
            this.activity = activity;
            // Starts with no kinds, so only custom options are offered until setTypes is called.
            this.types = new ArrayList<>();
        }

        /** columns, mode, the image and video limits and the enabled kinds are the picker screen's settings. */
        public Builder(Activity activity, ArrayList<Integer> types, int columns, int mode, int maxImages, int maxVideos,
                       boolean images, boolean videos) {
            this.activity = activity;
            // Only the activity and the kinds are kept from these arguments.
            this.types = types;
        }

        public Builder withCallback(AttachListener listener) {
            this.listener = listener;
            return this;
        }

        public void setTypes(ArrayList<Integer> types) {
            this.types = types;
        }

        /** The screen's own options (AttachOptions.AttachOption), offered before the kinds. */
        public void setCustomOptions(ArrayList options) {
            this.customOptions = options;
        }

        /** The picker screen's columns and mode. */
        public void setGrid(int columns, int mode) {
        }

        /** The picker screen's image and video limits. */
        public void setMaxCounts(int maxImages, int maxVideos) {
        }

        /** The picker screen's enabled kinds. */
        public void setShowOptions(boolean images, boolean videos) {
        }

        public void show() {
            // Each call builds a new picker from the builder's current fields, so setters called
            // after one show change the next.
            new AttachPicker(this).show();
        }
    }
}
