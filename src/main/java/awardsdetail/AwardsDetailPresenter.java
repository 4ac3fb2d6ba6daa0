/*
 * The calls that the award kind detail screen makes on its presenter.
 */
package awardsdetail;

import android.os.Bundle;

/**
 * The award kind detail's presenter.
 */
public interface AwardsDetailPresenter {
    void start();

    Bundle getTabArguments(int tab);

    void onBackPressed();
}
