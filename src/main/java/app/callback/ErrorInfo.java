package app.callback;

import com.melnenix.core.common.SendErrors;

/**
 * Why a background operation failed.
 */
public final class ErrorInfo {
    private final SendErrors.SendError error;

    public ErrorInfo(SendErrors.SendError error) {
        this.error = error;
    }

    public SendErrors.SendError getError() {
        return error;
    }
}
