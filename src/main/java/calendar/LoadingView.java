/*
 * Callbacks for a loading cycle: show and hide progress, then deliver CategoriesResponse data or a
 * service error.
 */
package calendar;

import com.valtevel.brasarex.dto.response.CategoriesResponse;
import com.valtevel.brasarex.utils.exceptions.HappyException;

public interface LoadingView {
    void onDataLoaded(CategoriesResponse response);

    void startLoading(String title, boolean isCancellable);

    void finishLoading();

    void errorService(HappyException exception);
}
