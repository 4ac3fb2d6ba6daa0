package callbacks;

import kotlin.coroutines.Continuation;

/**
 * SuspendCallback3 interface.
 *
 * Represents a suspending callback that takes three arguments besides its continuation.
 *
 */
public interface SuspendCallback3<LeadingArgument, MiddleArgument, TrailingArgument> {

    /**
     * Invoke function.
     *
     * @param param1 Param 1
     * @param param2 Param 2
     * @param param3 Param 3
     * @param $completion Completion
     *
     */
    public Object invoke(LeadingArgument param1,
                         MiddleArgument param2,
                         TrailingArgument param3,
                         Continuation $completion);

}
