/*
 * Without a code, getCode returns 0; with one, it returns that code unchanged, e.g. 500 for new
 * ServiceBadResponseException(message, 500).
 */
package com.valtevel.brasarex.utils.exceptions;

/**
 * The server answered, but not with success: its message, and the status or HTTP code when known.
 */
public class ServiceBadResponseException extends HappyException {
    public ServiceBadResponseException(String message) {
        super(message);
    }

    public ServiceBadResponseException(String message, int code) {
        super(message, code);
    }
}
