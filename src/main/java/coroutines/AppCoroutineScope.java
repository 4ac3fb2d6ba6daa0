/*
 * One context per instance, built at construction and returned on every call: children run on the
 * default dispatcher under a supervisor job with no parent.
 */
package coroutines;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

/**
 * Application-wide scope: a failing child does not cancel the others.
 */
public final class AppCoroutineScope implements CoroutineScope {
    private final CoroutineContext coroutineContext = SupervisorKt.SupervisorJob(null).plus(Dispatchers.getDefault());

    @Override
    public CoroutineContext getCoroutineContext() {
        return coroutineContext;
    }
}
