/*
 * The awards screen as its presenter drives it: a grid of award-kind cards that it clears and
 * refills, a header with an image and a button, a button for assigning, a way to open a kind's
 * detail (optionally for a result), and loading and error states.
 */
package awardslist;

import com.valtevel.brasarex.beans.Coin;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import base.BaseView;
import listitems.AwardListItem;

/**
 * The awards screen: a grid of award kinds, the header with the coins or catalog button, or the
 * button to assign an award.
 */
public interface AwardsListView extends BaseView {
    void prepareGrid();

    void addCard(AwardListItem award, int rowId);

    void showHeader(String imageUrl, String headerTitle, String buttonTitle, boolean showCatalog);

    void setupToolbar(String title);

    void clearCards();

    void openDetail(String memberName, int memberId, String userId, String fullName, boolean forResult);

    void showAssignButton(Coin coinDetail, String memberId, String memberName, String buttonText);

    void hideLoadingIndicator();

    void showErrorMessage(String errorMessage);

    void errorService(HappyException e);

    void finishLoading();
}
