/*
 * Returns the SLF4J logger registered under the given name.
 */
package app.logging;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class LoggingKt {
    public static final Logger createLogger(String name) {
        return LoggerFactory.getLogger(name);
    }
}
