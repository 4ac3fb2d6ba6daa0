/*
 * Declares the one failure method shared by service callbacks, which receives the HappyException
 * for a failed call.
 */
package service;

import com.valtevel.brasarex.utils.exceptions.HappyException;

/**
 * What every service's callback hears when the server cannot be reached.
 */
public interface BaseCallback {
    void failureCall(HappyException exception);
}
