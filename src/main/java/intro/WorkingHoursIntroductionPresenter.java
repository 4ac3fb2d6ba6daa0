/*
 * The calls the introduction screen makes into its presenter, from reading the extras to the
 * back-key check.
 */
package intro;

import android.os.Bundle;

public interface WorkingHoursIntroductionPresenter {
    void readExtras(Bundle extras);

    void start();

    void onPageSelected(int index);

    void onActionClicked();

    /** True on the first slide of an introduction that may be dismissed (opened from settings). */
    boolean isFirstPage();
}
