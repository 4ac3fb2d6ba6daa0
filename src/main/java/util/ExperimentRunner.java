/*
 * Blocks the calling thread in runBlocking until a suspending call, passed as a Function1 that
 * takes a Continuation, returns its result as an Object.
 */
package util;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;

/**
 * Runs one suspending call (a metrics use case) to its end on the calling thread.
 */
public final class ExperimentRunner {
    private ExperimentRunner() {
    }

    public static Object execute(Function1<Continuation<?>, Object> call) {
        try {
            // The lambda hands the call runBlocking's own continuation. A call that suspends
            // resumes that continuation, and runBlocking waits for it.
            return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> call.invoke(continuation));
        } catch (InterruptedException e) {
            // On interrupt the flag is restored and null is returned, where SuspendRunner throws
            // instead.
            Thread.currentThread().interrupt();
            return null;
        }
    }
}
