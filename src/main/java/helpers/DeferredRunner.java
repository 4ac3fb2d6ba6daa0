/*
 * Wraps runBlocking so Java code can hand a suspending block its continuation and block until it
 * ends; the block's result is dropped.
 */
package helpers;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.BuildersKt;

/**
 * Runs a suspending call from Java and waits for it; call it off the main thread.
 */
public final class DeferredRunner {

    private DeferredRunner() {
    }

    public static void execute(Function1<Continuation, Object> block) {
        try {
            BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> block.invoke(continuation));
        } catch (InterruptedException e) {
            // Sets the interrupt flag again, since runBlocking throwing InterruptedException
            // leaves it cleared; the caller's thread can then still see the interrupt.
            Thread.currentThread().interrupt();
        }
    }
}
