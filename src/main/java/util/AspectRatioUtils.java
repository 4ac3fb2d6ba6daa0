/*
 * Scales a video's height to a target width.
 */
package util;

/**
 * Sizes that keep a video's aspect ratio.
 */
public final class AspectRatioUtils {
    private AspectRatioUtils() {
    }

    /** The height that shows a videoWidth x videoHeight video at the given width. */
    public static int calculateHeight(int width, int videoWidth, int videoHeight) {
        // Example: width 360 for a 1920 x 1080 video gives 202.5, which rounds to 203. A zero
        // videoWidth gives Integer.MAX_VALUE, or 0 when the product is also 0.
        return Math.round(width * (float) videoHeight / videoWidth);
    }
}
