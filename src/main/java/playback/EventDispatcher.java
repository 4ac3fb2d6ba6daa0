/*
 * Lets Java callers run a Kotlin suspending call inside runBlocking, which holds the current
 * thread until the call completes.
 */
package playback;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;

import app.util.Logger;

/**
 * Runs a suspending call to its end on the calling (background) thread.
 */
public final class EventDispatcher {
    private EventDispatcher() {
    }

    public static void dispatch(Function1<Continuation<? super Unit>, Object> call) {
        try {
            // The scope argument is dropped; only the continuation is passed on, cast to the type
            // the call expects.
            BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> call.invoke((Continuation<? super Unit>) continuation));
        } catch (InterruptedException e) {
            // The interruption is logged and the thread's interrupt flag is set again, so callers
            // further up can still see it.
            Logger.error("EventDispatcher", "interrupted", e);
            Thread.currentThread().interrupt();
        }
    }
}
