/*
 * Screen contract for a reviewer period list: receives the adapter, errors, empty-state toggles
 * and the number of periods.
 */
package app.reviewer;

import base.BaseView;

import com.valtevel.brasarex.utils.exceptions.HappyException;

public interface ReviewerPeriodsListView extends BaseView {
    void setAdapter(ReviewerPeriodAdapter adapter);

    void errorService(HappyException exception);

    void showEmpty();

    void hideEmpty();

    void showPeriodsCount(int periodsSize);
}
