/*
 * Declares what the profile card presenter needs from its screen: a title, loading and error
 * handling, the cards, and the empty state.
 */
package profilecard;

import com.valtevel.brasarex.dto.response.ResponseProfile;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import base.BaseView;

/**
 * The screen of the user's cards with their codes.
 */
public interface ProfileCardView extends BaseView {
    void showTitle(String message);

    /** true when there is no card to show. */
    void setQrVisible(boolean visible);

    void errorService(HappyException exception);

    void finishLoading();

    void showProfileCards(ResponseProfile profile);

    /**
     * showPoints is true only when the profile has more than one card.
     */
    void onCardsReady(boolean showPoints);
}
