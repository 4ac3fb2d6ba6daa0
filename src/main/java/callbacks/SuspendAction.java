package callbacks;

import kotlin.coroutines.Continuation;

/**
 * SuspendAction interface.
 *
 * Represents a suspending callback that takes no arguments besides its continuation.
 *
 */
public interface SuspendAction {

    /**
     * Invoke function.
     *
     * @param $completion Completion
     *
     */
    public Object invoke(Continuation $completion);

}
