/*
 * Three callbacks with no arguments; none of them says which file or how many.
 */
package listeners;

/**
 * Told how the uploads of an AddPhotoView go: a file finished, all finished, the files cleared.
 */
public interface LoadingListener {
    void onFileUploaded();

    void onUploadsFinished();

    void onFilesCleared();
}
