package app.log;

import Jh.l_2;

import lj.a_2;

import uh.I_2;

/**
 * Facade over a single shared logging tree; each level call optionally tags the tree and then
 * forwards the message to it.
 */
public final class AppLogger {

    public static final AppLogger instance = new AppLogger();

    private AppLogger() {

    }

    public void debug(final String tag, final String msg) {
        logInternal(tag, tree -> {
            ((a_2.a_3) tree).a(msg);
            return I_2.a;
        });
    }

    public void info(final String tag, final String msg) {
        logInternal(tag, tree -> {
            ((a_2.a_3) tree).f(msg);
            return I_2.a;
        });
    }

    public void warn(final String tag, final String msg) {
        logInternal(tag, tree -> {
            ((a_2.a_3) tree).h(msg);
            return I_2.a;
        });
    }

    public void error(final String tag, final String msg, final Throwable throwable) {
        logInternal(tag, tree -> {
            ((a_2.a_3) tree).b(msg, throwable);
            return I_2.a;
        });
    }

    // =========================
    // Core
    // =========================

    private void logInternal(
            final String tag,
            final l_2 block
    ) {
        // The tree is shared, so the tag set here is applied to that one instance before the block
        // runs.
        final a_2.a_3 tree = a_2.a;
        // Apply the tag, if any, before running the logging block
        if (tag != null) {
            tree.i(tag);
        }
        block.invoke(tree);
    }
}
