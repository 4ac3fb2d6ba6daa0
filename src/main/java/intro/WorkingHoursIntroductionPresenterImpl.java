/*
 * Keeps the page index the view last reported and the dismiss flag read from the extras. start()
 * creates the three-slide adapter that isLastPage() measures against.
 */
package intro;

import android.os.Bundle;

import analytics.AppPreferences;

import app.util.LocalizedStrings;

/**
 * Walks the user through the introduction slides: the action button moves to the next slide and
 * closes the screen on the last one. Only an introduction opened with "allow_dismiss" may be left
 * from its first slide (back arrow, back key).
 */
public class WorkingHoursIntroductionPresenterImpl implements WorkingHoursIntroductionPresenter {
    private static final int SLIDES = 3;

    private final WorkingHoursIntroductionView view;
    private WorkingHoursIntroductionAdapter adapter;
    private boolean allowDismiss;
    /**
     * Changes only in onPageSelected, so the view must report each page change; otherwise the
     * button text and the next page are wrong.
     */
    private int currentPage = 0;

    public WorkingHoursIntroductionPresenterImpl(WorkingHoursIntroductionView view) {
        this.view = view;
    }

    @Override
    public void readExtras(Bundle extras) {
        allowDismiss = extras != null && extras.getBoolean("allow_dismiss");
    }

    @Override
    public void start() {
        adapter = new WorkingHoursIntroductionAdapter(view.getActivity(), SLIDES);
        view.showSlides(adapter);
    }

    @Override
    public void onPageSelected(int index) {
        currentPage = index;
        // With three slides, index 2 shows START, and 0 or 1 show NEXT.
        view.setButtonText(isLastPage() ? LocalizedStrings.get("START") : LocalizedStrings.get("NEXT"));
    }

    @Override
    public void onActionClicked() {
        if (isLastPage()) {
            // seen to its end: the main screens stop opening it
            AppPreferences.putBoolean("working_hours_intro_viewed", true);
            view.closeScreen();
        } else {
            view.goToPage(currentPage + 1);
        }
    }

    @Override
    public boolean isFirstPage() {
        // Without allow_dismiss this is always false, whatever the page.
        return allowDismiss && currentPage == 0;
    }

    private boolean isLastPage() {
        // Before start() there is no adapter, so every page counts as the last.
        return adapter == null || currentPage >= adapter.getCount() - 1;
    }
}
