/*
 * Callback that receives two chosen strings, a text and a preview.
 */
package brasarex.share;

public interface PairCallback {
    void onValuesChosen(String text, String preview);
}
