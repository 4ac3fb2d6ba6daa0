/*
 * Immutable frame size and rotation of a video, with a flag derived once from the size.
 */
package videoconversion;

/**
 * Width, height and rotation read from a video file.
 */
public final class VideoMetadata {
    public final int width;
    public final int height;
    public final int rotation;
    /**
     * The stored frame is at least as wide as it is tall; an upright phone recording is stored so,
     * with a rotation of 90.
     */
    public final boolean portrait;

    public VideoMetadata(int width, int height, int rotation) {
        this.width = width;
        this.height = height;
        this.rotation = rotation;
        // Equal sides count as portrait too: 1080 x 1080 gives true and 720 x 1280 gives false.
        // The rotation is not consulted.
        this.portrait = width >= height;
    }
}
