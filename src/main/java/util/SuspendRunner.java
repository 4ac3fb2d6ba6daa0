/*
 * Bridges a Kotlin suspend call into blocking Java code, typed by the call's result.
 */
package util;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;

/**
 * Runs a suspending call from Java and blocks until it ends: call it off the main thread.
 */
public final class SuspendRunner {
    private SuspendRunner() {
    }

    public static <T> T run(Function1<Continuation<? super T>, Object> call) {
        try {
            // The call runs with runBlocking's continuation, in an empty context, on the calling
            // thread's event loop.
            return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> call.invoke(continuation));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            // Unlike ExperimentRunner, an interrupt restores the flag and then fails with
            // IllegalStateException, so a caller never receives null for it.
            throw new IllegalStateException(e);
        }
    }
}
