/*
 * The message is the "CONNECTION_ERROR" translation, looked up when the exception is built; no
 * status is known, so its code is 0.
 */
package com.valtevel.brasarex.utils.exceptions;

import app.util.LocalizedStrings;

/**
 * The server could not be reached or the connection broke.
 */
public class ConnectionServiceException extends HappyException {
    public ConnectionServiceException() {
        super(LocalizedStrings.get("CONNECTION_ERROR"));
    }
}
