/*
 * Same shape as VideoConverter: an input, an output and a listener.
 */
package mediarepository;

import medialistener.MediaListener;

public interface MediaConverterRepository {
    void convertVideo(String input, String output, MediaListener mediaListener);
}
