/*
 * The calls that a screen for giving an award makes on its presenter.
 */
package awardsassign;

/**
 * The assign screen's presenter.
 */
public interface AwardsAssignPresenter {
    void start();

    void assign();

    void onRefresh();
}
