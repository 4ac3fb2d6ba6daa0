/*
 * Maps an ErrorInfo to a single HappyException, checking in order: a cause that already is a
 * HappyException, any IOException as a connection failure, a non-empty message as a bad server
 * response, and otherwise an unknown error.
 */
package errors;

import com.valtevel.brasarex.utils.exceptions.ConnectionServiceException;
import com.valtevel.brasarex.utils.exceptions.HappyException;
import com.valtevel.brasarex.utils.exceptions.ServiceBadResponseException;
import com.valtevel.brasarex.utils.exceptions.UnknownException;

import java.io.IOException;

import app.callback.ErrorInfo;

/**
 * Turns the error a task reports into the HappyException the screens know how to show.
 */
public final class ErrorMapper {
    private ErrorMapper() {
    }

    public static HappyException map(ErrorInfo error) {
        Throwable cause = error.getCause();
        if (cause instanceof HappyException) {
            return (HappyException) cause;
        }
        // The cause is checked before the message, so a SocketTimeoutException becomes
        // ConnectionServiceException even when the ErrorInfo also carries a message.
        if (cause instanceof IOException) {
            return new ConnectionServiceException();
        }
        if (error.getMessage() != null && !error.getMessage().isEmpty()) {
            return new ServiceBadResponseException(error.getMessage());
        }
        return new UnknownException();
    }
}
