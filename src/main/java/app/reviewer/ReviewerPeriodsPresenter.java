/*
 * Presenter for reviewer periods: attaches a view, loads data and gives a title.
 */
package app.reviewer;

public interface ReviewerPeriodsPresenter {

    void load();

    String getTitle();

    void attachView(ReviewerPeriodsView view);

}
