/*
 * Singleton wrapper over Timber. Each level method packs its Timber call into a block, and
 * logInternal runs that block after setting an optional tag.
 */
package app.log;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import timber.log.Timber;

public final class AppLogger {

    public static final AppLogger instance = new AppLogger();

    private AppLogger() {

    }

    public void debug(final String tag, final String msg) {
        // The raw Function1 gives the block an Object parameter, hence the cast. Returning
        // Unit.INSTANCE satisfies the Kotlin function type.
        logInternal(tag, tree -> {
            ((Timber.Forest) tree).d(msg);
            return Unit.INSTANCE;
        });
    }

    public void info(final String tag, final String msg) {
        logInternal(tag, tree -> {
            ((Timber.Forest) tree).i(msg);
            return Unit.INSTANCE;
        });
    }

    public void warn(final String tag, final String msg) {
        logInternal(tag, tree -> {
            ((Timber.Forest) tree).w(msg);
            return Unit.INSTANCE;
        });
    }

    public void error(final String tag, final String msg, final Throwable throwable) {
        logInternal(tag, tree -> {
            ((Timber.Forest) tree).e(throwable, msg);
            return Unit.INSTANCE;
        });
    }

    // =========================
    // Core
    // =========================

    private void logInternal(
            final String tag,
            final Function1 block
    ) {
        final Timber.Forest tree = Timber.Forest;
        // Apply the tag, if any, before running the logging block
        if (tag != null) {
            // Timber uses an explicit tag only for the next log call, which the block makes right
            // after this.
            tree.tag(tag);
        }
        block.invoke(tree);
    }
}
