/*
 * capture logs under the tag "Help". String.valueOf turns a null message into the text "null".
 */
package logging;

import app.log.AppLogger;

/**
 * Reports a caught failure to the app log.
 */
public final class Help {
    private Help() {
    }

    public static void capture(Throwable throwable) {
        AppLogger.instance.error("Help", String.valueOf(throwable.getMessage()), throwable);
    }
}
