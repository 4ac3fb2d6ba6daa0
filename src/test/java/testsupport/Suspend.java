/*
 * Runs a Kotlin suspend function to completion on the calling thread and hands back its result.
 */
package testsupport;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;

/**
 * Runs one suspend call from Java test code and returns its result.
 */
public final class Suspend {
    private Suspend() {
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <T> T run(Function1<Continuation, Object> call) throws InterruptedException {
        // runBlocking waits until the call resumes; the result is cast to T unchecked.
        return (T) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> call.invoke(continuation));
    }
}
