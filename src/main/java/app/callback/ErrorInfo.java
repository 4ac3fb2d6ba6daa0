/*
 * An immutable pair of a message and a cause, both set once in the constructor; nothing stops
 * either from being null.
 */
package app.callback;

/**
 * An error a task met: what went wrong, and the exception behind it when there is one.
 */
public class ErrorInfo {
    private final String message;
    private final Throwable cause;

    public ErrorInfo(String message, Throwable cause) {
        this.message = message;
        this.cause = cause;
    }

    public String getMessage() {
        return message;
    }

    public Throwable getCause() {
        return cause;
    }
}
