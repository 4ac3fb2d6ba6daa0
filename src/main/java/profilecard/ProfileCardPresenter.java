/*
 * Loads the logged-in user's profile from the server and tells its view what to show. If no login
 * is stored, start does nothing at all. The presenter itself receives the request's answer. On
 * success it keeps the profile, ends loading, and toggles the empty state. It hands the cards to
 * the view only when there are some. getCardCode later reads card codes from the same kept
 * profile, so positions match the cards the view was given.
 */
package profilecard;

import android.content.Intent;

import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.dto.response.ResponseProfile;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import app.util.ApiUrls;
import app.util.DeviceInfo;
import app.util.LocalizedStrings;
import network.HttpTransport;

/**
 * Loads the logged-in user's profile and shows its cards, or the empty state when it has none.
 */
public class ProfileCardPresenter implements HttpTransport.Result<ResponseProfile> {
    private final ProfileCardView view;
    /**
     * A default profile until the server answers; onSuccess replaces it with the response.
     */
    private ResponseProfile profile = new ResponseProfile();

    public ProfileCardPresenter(ProfileCardView view, Intent intent) {
        this.view = view;
    }

    public void start() {
        // The stored login supplies the user id and session id that the profile URL needs.
        ResponseLogin login = ResponseLogin.loadInstance(view.getContext());
        if (login != null) {
            // The title shows the loading text until finishLoading is called.
            view.showTitle(LocalizedStrings.get("LOADING"));
            HttpTransport.get(ApiUrls.profileUrl(login.getId(), login.getSessionId(), DeviceInfo.getDeviceId(view.getContext()),
                    DeviceInfo.getLanguage(view.getContext())), ResponseProfile.class, this);
        }
    }

    @Override
    public void onSuccess(ResponseProfile response, String body) {
        // Kept so that getCardCode indexes the same card list that was passed to the view.
        profile = response;
        view.finishLoading();
        boolean empty = profile.getCards().isEmpty();
        // Called in both cases, so the empty state is switched off again when cards arrive.
        view.setQrVisible(empty);
        if (!empty) {
            view.showProfileCards(profile);
            // For example, one card gives false and three cards give true.
            view.onCardsReady(profile.getCards().size() > 1);
        }
    }

    @Override
    public void onError(HappyException error) {
        // Loading ends before the error is shown, as in onSuccess.
        view.finishLoading();
        view.errorService(error);
    }

    public String getCardCode(int position) {
        // position must be a valid index into the cards of the last profile received.
        return profile.getCards().get(position).getCode();
    }
}
