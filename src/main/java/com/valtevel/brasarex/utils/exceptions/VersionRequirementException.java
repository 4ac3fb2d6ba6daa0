/*
 * The message is the "UPDATE_REQUIRED" translation, looked up at construction; the code is 0.
 */
package com.valtevel.brasarex.utils.exceptions;

import app.util.LocalizedStrings;

/**
 * The server asks for a newer app version; the screen starts the update.
 */
public class VersionRequirementException extends HappyException {
    public VersionRequirementException() {
        super(LocalizedStrings.get("UPDATE_REQUIRED"));
    }
}
