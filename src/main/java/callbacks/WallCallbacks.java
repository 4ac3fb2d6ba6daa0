/*
 * The requests that an area screen's fragments send up: actions, messages and refreshes.
 */
package callbacks;

import profiletabs.ProfileTabsAction;

/**
 * What the fragments of an area screen ask of it.
 */
public interface WallCallbacks {
    void runAction(ProfileTabsAction action);

    void onMessage(String message);

    void onRefresh();
}
