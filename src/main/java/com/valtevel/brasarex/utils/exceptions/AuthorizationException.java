/*
 * The message is the "EXPIRED_SESSION" translation, looked up when the exception is built; its
 * code stays 0.
 */
package com.valtevel.brasarex.utils.exceptions;

import app.util.LocalizedStrings;

/**
 * The session is no longer valid (HTTP 401/403); the screen logs out.
 */
public class AuthorizationException extends HappyException {
    public AuthorizationException() {
        super(LocalizedStrings.get("EXPIRED_SESSION"));
    }
}
