package callbacks;

import kotlin.coroutines.Continuation;

/**
 * SuspendCallbackWithArg interface.
 *
 * Represents a suspending callback that takes one argument besides its continuation.
 *
 */
public interface SuspendCallbackWithArg<CallbackArgument> {

    /**
     * Invoke function.
     *
     * @param arg callback argument
     * @param $completion Completion
     *
     */
    public Object invoke(CallbackArgument arg,
                         Continuation $completion);

}
