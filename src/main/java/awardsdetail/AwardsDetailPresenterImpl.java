/*
 * Shows the awards of one kind that a user received, loaded from the server by profile and kind
 * when start runs. Until the answer arrives, awards holds an empty response, so getTabArguments
 * always has an object to read. On success, the stored login decides what else appears: the coin
 * total on the user's own page, or the assign button on another user's page when the answer allows
 * it. The tab fragment then receives the awards and the empty text.
 */
package awardsdetail;

import android.content.Intent;
import android.os.Bundle;

import com.valtevel.brasarex.dto.response.ResponseAwards;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import app.util.ApiUrls;
import app.util.DeviceInfo;
import app.util.LocalizedStrings;
import network.HttpTransport;

/**
 * Loads the awards of one kind that a user received (extras: "identifier" the kind, "name" its
 * name, "profile_id" and "full_name" the user) and shows them; the user's own balance leads to the
 * catalog, another user's page to the assign screen when the server allows it.
 */
public class AwardsDetailPresenterImpl implements AwardsDetailPresenter, HttpTransport.Result<ResponseAwards> {
    private final AwardsDetailView view;
    /**
     * The award kind; -1 when the intent has no "identifier" extra.
     */
    private final int type;
    private final String typeName;
    private final String profileId;
    private final String fullName;
    /**
     * Replaced by each successful answer; the starting empty instance keeps getTabArguments from
     * reading null.
     */
    private ResponseAwards awards = new ResponseAwards();

    public AwardsDetailPresenterImpl(AwardsDetailView view, Intent intent) {
        this.view = view;
        this.type = intent.getIntExtra("identifier", -1);
        this.typeName = intent.getStringExtra("name");
        this.profileId = intent.getStringExtra("profile_id");
        this.fullName = intent.getStringExtra("full_name");
    }

    @Override
    public void start() {
        view.setupToolbar(typeName);
        ResponseLogin login = ResponseLogin.loadInstance(view.getContext());
        // Without a stored login, nothing is loaded and no fragment is shown, because showFragment
        // runs only on success.
        if (login != null) {
            view.showErrorMessage(LocalizedStrings.get("LOADING"));
            HttpTransport.get(ApiUrls.awardsUrl(login.getSessionId(), profileId, type,
                    DeviceInfo.getDeviceId(view.getContext()), DeviceInfo.getAppVersion(view.getContext())),
                    ResponseAwards.class, this);
        }
    }

    @Override
    public void onSuccess(ResponseAwards response, String body) {
        awards = response;
        view.finishLoading();
        ResponseLogin login = ResponseLogin.loadInstance(view.getContext());
        // A null profileId never equals the login id, so that case counts as another user's page.
        boolean ownProfile = login != null && login.getId().equals(profileId);
        // On the user's own page with, say, 3 awards and the plural coin name "coins", the title
        // reads "3 coins"; with 0 awards neither the coins nor the button appear.
        if (ownProfile && awards.getTotalAwards() > 0) {
            view.showCoinInfo(awards.getTotalAwards() + " " + awards.getCoin().getCoinNamePlural(), awards.getCoin());
        } else if (!ownProfile && awards.isAwardAssignable()) {
            view.showAssignButton(awards.getCoin(), profileId, fullName, LocalizedStrings.get("ASSIGN_AWARD"));
        }
        // Runs in every success case, whether or not a header or button appeared.
        view.showFragment(getTabArguments(0));
    }

    @Override
    public void onError(HappyException error) {
        view.finishLoading();
        view.errorService(error);
    }

    /** The awards received, and the text for none. */
    @Override
    public Bundle getTabArguments(int tab) {
        Bundle arguments = new Bundle();
        arguments.putSerializable("awards", awards.getAwards());
        arguments.putString("empty_text", awards.getEmptyAwards());
        return arguments;
    }

    /** The list behind reloads when this screen is left with its result (cancelled). */
    @Override
    public void onBackPressed() {
    }
}
