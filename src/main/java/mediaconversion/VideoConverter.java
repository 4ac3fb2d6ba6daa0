/*
 * One call per conversion. Progress and the outcome arrive through the given MediaListener.
 */
package mediaconversion;

import medialistener.MediaListener;

/**
 * Converts the video at input into output, reporting to mediaListener.
 */
public interface VideoConverter {
    void videoTransform(String input, String output, MediaListener mediaListener);
}
