/*
 * Receives a failed request's error through either of two methods.
 */
package callback;

import com.valtevel.brasarex.utils.exceptions.HappyException;

/**
 * Receives a failed request's error; ok is the form some requests report it in.
 */
public interface ErrorCallback {
    void failureCall(HappyException e);

    void ok(HappyException e);
}
