/*
 * Every method has an empty default body, so an implementation compiles without overriding any of
 * them, and any event it does not override is ignored.
 */
package upload;

/**
 * What an UploadTask tells: progress, each file's result, the end of the batch, a cancel. Each
 * listener overrides the calls it uses.
 */
public interface UploadCallback {
    default void onProgress(long bytes) {
    }

    default void onUploadResult(ImageResult result) {
    }

    default void onMultimediaUploaded(ImageResult result) {
    }

    default void onUploadsComplete() {
    }

    default void onCancelUpload() {
    }

    default void showError(String message) {
    }
}
