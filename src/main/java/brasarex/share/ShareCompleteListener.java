/*
 * Callback that is told, with no data, that a share has completed.
 */
package brasarex.share;

public interface ShareCompleteListener {
    void onShareCompleted();
}
