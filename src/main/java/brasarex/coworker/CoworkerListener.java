/*
 * Receives coworker events: a coworker selected or removed, and refresh, clear, retry or error
 * signals.
 */
package brasarex.coworker;

import com.valtevel.brasarex.beans.Coworker;

public interface CoworkerListener {
    void onCoworkerSelected(Coworker coworker);
    void onRefresh();
    void onClear();
    void onCoworkerRemoved(Coworker coworker);
    void onRetry();
    void onError();
}
