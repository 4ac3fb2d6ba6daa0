/*
 * Screen contract for reviewer periods: receives the fetched ResponseReviewerPeriods, toggles
 * content, empty state and loaders, and shows service errors.
 */
package app.reviewer;

import com.valtevel.brasarex.dto.response.ResponseReviewerPeriods;
import com.valtevel.brasarex.utils.exceptions.HappyException;

public interface ReviewerPeriodsView {

    void showPeriods(ResponseReviewerPeriods response);

    void showContent();

    void showEmptyState(boolean show);

    void errorService(HappyException exception);

    void finishLoading();

    void startLoading(String title, boolean showMainLoader);
}
