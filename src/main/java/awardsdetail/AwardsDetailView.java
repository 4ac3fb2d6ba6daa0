/*
 * The screen for one award kind on a profile: a toolbar titled with the kind, the awards in a tab
 * fragment, either the coin total or a button to assign an award, and loading and error states.
 */
package awardsdetail;

import android.os.Bundle;

import com.valtevel.brasarex.beans.Coin;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import base.BaseView;

/**
 * The detail of one award kind on a profile: its awards, and the coins or the assign button.
 */
public interface AwardsDetailView extends BaseView {
    void showCoinInfo(String title, Coin coin);

    void showAssignButton(Coin coins, String userId, String memberName, String buttonText);

    void setupTabs();

    void showFragment(Bundle tabArguments);

    void addTab(int identifier, String titleString, int iconResId);

    void setupToolbar(String userName);

    void showErrorMessage(String errorMessage);

    void errorService(HappyException e);

    void finishLoading();
}
