/*
 * Screen contract for showing messages and a header, reporting service errors, and starting a
 * titled loading state with a cancel flag, then finishing it.
 */
package app.callback;

import com.valtevel.brasarex.utils.exceptions.HappyException;

public interface LoadingView {
    void showMessage(String titleApp, String messageApp);
    void showHeader();
    void errorService(HappyException e);
    void startLoading(String titleApp, boolean cancel);
    void finishLoading();
}
