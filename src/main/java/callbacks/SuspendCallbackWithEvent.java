package callbacks;

import kotlin.coroutines.Continuation;

/**
 * SuspendCallbackWithEvent interface.
 *
 * Represents a suspending callback that takes one argument besides its continuation.
 *
 */
public interface SuspendCallbackWithEvent<CallbackEvent> {

    /**
     * Invoke function.
     *
     * @param arg0 callback event object
     * @param $completion Completion
     *
     */
    public Object invoke(CallbackEvent arg0,
                         Continuation $completion);

}
