/*
 * The message is the "ERROR" translation, looked up at construction; the code is 0.
 */
package com.valtevel.brasarex.utils.exceptions;

import app.util.LocalizedStrings;

/**
 * An error with no better description.
 */
public class UnknownException extends HappyException {
    public UnknownException() {
        super(LocalizedStrings.get("ERROR"));
    }
}
