/*
 * Callbacks the list side implements. FilterPanel calls onFilterSelected with null when "all" is
 * picked or a back press clears the filter, and with the Category object otherwise.
 */
package filters;

import com.valtevel.brasarex.beans.Category;
import com.valtevel.brasarex.beans.Story;

/**
 * A wall's list as its filter panel and presenter drive it besides the rows: the filter picked,
 * loads ended, links, sharing, and the wall's notices.
 */
public interface LoadableView {
    void onFilterSelected(Category category);

    void onNoop(String message, String exception);

    void onShareWith(Story story);

    void finishLoading();

    void openLink(String link);

    void setButtonEnabled(boolean enabled);

    void reload();

    void showBatteryOptimizationDialog();

    void showSubscriptionDialog(String message);
}
