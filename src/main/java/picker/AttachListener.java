/*
 * Callbacks for a picker's results, split by kind and count: lists for several images or videos,
 * single Uris for one image, photo, camera shot, video or document, plus a location. All bodies
 * are empty defaults, so an unhandled kind is dropped without error.
 */
package picker;

import android.net.Uri;

import com.valtevel.brasarex.beans.LocationEvent;

import java.util.ArrayList;

/**
 * What the user picked in an AttachPicker; each caller overrides the kinds it offers.
 */
public interface AttachListener {
    /** One of the screen's own options (AttachOptions), by its id. */
    default void onOptionSelected(Integer type) {
    }

    default void onImagesSelected(ArrayList<Uri> images) {
    }

    default void onImageSelected(Uri image) {
    }

    default void onPhotoSelected(Uri image) {
    }

    default void onCameraPhoto(Uri uri) {
    }

    default void onVideosSelected(ArrayList<Uri> videos) {
    }

    default void onVideoSelected(Uri video) {
    }

    default void onDocumentSelected(Uri document) {
    }

    default void onLocationSelected(LocationEvent location) {
    }
}
