/*
 * Bridges Ktor client logging to the owning factory, which rewrites each message before writing
 * it.
 */
package networksupport;

import com.melnenix.core.data.networking.HttpClientFactory;

import io.ktor.client.plugins.logging.Logger;

/**
 * Ktor logger of the shared client: reformats each message and writes it in chunks.
 */
public final class HttpLogger implements Logger {
    private final HttpClientFactory factory;

    public HttpLogger(HttpClientFactory factory) {
        this.factory = factory;
    }

    @Override
    public void log(String message) {
        // The rewrite runs first, so chunk boundaries are counted on the rewritten message, not
        // the raw one.
        factory.logInChunks(HttpClientFactory.access$modifyLogMessage(factory, message));
    }
}
