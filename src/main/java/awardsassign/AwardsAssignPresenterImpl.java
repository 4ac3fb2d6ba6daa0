/*
 * Loads from the server the awards that the logged-in user can give to one coworker, shows them in
 * an expandable list grouped by kind, and sends the award that is picked. start shows the hint and
 * a loading message, then requests the list. The adapter built on success reports taps to
 * onAwardSelected, which keeps the award in selected and asks the view for confirmation. assign
 * then sends that award's id for the coworker. Both requests go through HttpTransport, and a
 * failure in either ends in the same onError.
 */
package awardsassign;

import android.content.Intent;

import com.valtevel.brasarex.beans.Award;
import com.valtevel.brasarex.dto.BaseDto;
import com.valtevel.brasarex.dto.response.ResponseAwardsAvailable;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import app.util.ApiUrls;
import app.util.DeviceInfo;
import app.util.LocalizedStrings;
import assignadapter.AwardsAssignAdapter;
import network.HttpTransport;

/**
 * Lists the awards the user can give (grouped by kind) to the coworker of the extras ("user_id",
 * "name"); the award picked is given once the user confirms.
 */
public class AwardsAssignPresenterImpl implements AwardsAssignPresenter, HttpTransport.Result<ResponseAwardsAvailable> {
    private final AwardsAssignView view;
    /**
     * Id of the coworker who receives the award; both request URLs carry it.
     */
    private final String userId;
    private final String memberName;
    /**
     * The award tapped last; null until one is tapped, and assign sends nothing while it is null.
     */
    private Award selected;

    public AwardsAssignPresenterImpl(AwardsAssignView view, Intent intent) {
        this.view = view;
        this.userId = intent.getStringExtra("user_id");
        this.memberName = intent.getStringExtra("name");
    }

    @Override
    public void start() {
        view.showSelectAwardHint(memberName);
        // The loading text goes through the error-message slot; finishLoading in either callback
        // ends it.
        view.showErrorMessage(LocalizedStrings.get("LOADING"));
        onRefresh();
    }

    @Override
    public void onRefresh() {
        ResponseLogin login = ResponseLogin.loadInstance(view.getContext());
        // With no stored login, no request is made and neither callback runs.
        if (login != null) {
            HttpTransport.get(ApiUrls.availableAwardsUrl(login.getSessionId(), userId,
                    DeviceInfo.getDeviceId(view.getContext()), DeviceInfo.getAppVersion(view.getContext())),
                    ResponseAwardsAvailable.class, this);
        }
    }

    @Override
    public void onSuccess(ResponseAwardsAvailable response, String body) {
        view.finishLoading();
        // Taps on an award in the adapter come back to onAwardSelected.
        AwardsAssignAdapter adapter = new AwardsAssignAdapter(view.getContext(), response.getAwards(), this::onAwardSelected);
        view.showAwards(adapter);
        // Every kind's group opens at once, using the group count the adapter has just built from
        // the response.
        view.expandAllGroups(adapter.getGroupCount());
    }

    @Override
    public void onError(HappyException error) {
        view.finishLoading();
        view.errorService(error);
    }

    private void onAwardSelected(Award award) {
        selected = award;
        view.showAssignConfirmation(memberName, award.getName());
    }

    @Override
    public void assign() {
        ResponseLogin login = ResponseLogin.loadInstance(view.getContext());
        // Both a stored login and a tapped award are needed; otherwise the call does nothing.
        if (login != null && selected != null) {
            view.showErrorMessage(LocalizedStrings.get("SENDING"));
            HttpTransport.get(ApiUrls.assignAwardUrl(login.getSessionId(), userId, selected.getId(),
                    DeviceInfo.getDeviceId(view.getContext()), DeviceInfo.getAppVersion(view.getContext())),
                    BaseDto.class, new HttpTransport.Result<BaseDto>() {
                        @Override
                        public void onSuccess(BaseDto response, String body) {
                            view.finishLoading();
                            view.showAssignCompleted();
                        }

                        @Override
                        public void onError(HappyException error) {
                            // A failed assignment ends like a failed load: loading is finished and
                            // the view shows the error.
                            AwardsAssignPresenterImpl.this.onError(error);
                        }
                    });
        }
    }
}
