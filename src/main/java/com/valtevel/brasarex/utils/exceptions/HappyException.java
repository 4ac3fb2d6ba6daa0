/*
 * Unchecked, so methods need not declare it. The code is fixed at construction, and the
 * message-only and message-with-cause constructors both leave it 0.
 */
package com.valtevel.brasarex.utils.exceptions;

/**
 * Base of the errors a request or a parse reports to its view; the code is the server's or the
 * HTTP status, 0 when there is none.
 */
public class HappyException extends RuntimeException {
    private final int code;

    public HappyException(String message) {
        this(message, 0);
    }

    public HappyException(String message, int code) {
        super(message);
        this.code = code;
    }

    public HappyException(String message, Throwable cause) {
        super(message, cause);
        this.code = 0;
    }

    public int getCode() {
        return code;
    }
}
