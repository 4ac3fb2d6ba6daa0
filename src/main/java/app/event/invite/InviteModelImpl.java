/*
 * Runs the invite screen's server requests and routes their callbacks back to the registered
 * InviteView. Each request method first loads the stored login and returns silently if there is
 * none. Otherwise it builds a URL from the session id, the request values, the device id and the
 * app version. Some methods then ask the view to show a localized loading message, and each fires
 * its call with this object as the callback. The callback methods forward results or errors to the
 * view and end its loading state, skipping everything while no view is set.
 */
package app.event.invite;

import android.content.Context;
import android.os.Bundle;

import com.valtevel.brasarex.beans.Story;
import com.valtevel.brasarex.dto.BaseDto;
import com.valtevel.brasarex.dto.response.ResponseEventAssistance;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import app.util.ApiUrls;
import app.util.DeviceInfo;
import app.util.LocalizedStrings;

import events.EventCreateRequest;

import session.SessionManager;

import java.util.ArrayList;

import calls.AttendeesCall;
import calls.CoworkersCall;
import calls.EventCreateCall;
import calls.InvitationCall;
import calls.SearchCall;

public class InviteModelImpl implements InviteModel, CoworkersCall.CoworkersCallback, EventCreateCall.EventCreateCallback,
        AttendeesCall.AttendeesCallback, SearchCall.SearchCallback, InvitationCall.InvitationCallback {

    private final Context context;
    private final SessionManager session;
    /**
     * Set through setView after construction and may be null, in which case loading messages and
     * results are dropped.
     */
    private InviteView view;


    public InviteModelImpl(Context context) {
        this.context = context;
        this.session = SessionManager.getInstance(context);
    }

    @Override
    public ResponseLogin getUserData() {
        // Fetched on every call rather than kept in a field; a null result makes each request
        // method return without doing anything.
        return ResponseLogin.loadInstance(context);
    }

    @Override
    public void sendInvitation(String coworkerId, int eventId, int eventDateId, int state) {
        ResponseLogin login = getUserData();
        if (login == null) {
            return;
        }

        final String url = ApiUrls.invitationUrl(login.getSessionId(), coworkerId, eventId, eventDateId, state,
                DeviceInfo.getDeviceId(this.context), DeviceInfo.getAppVersion(this.context));

        final Bundle bundle = new Bundle();
        // The coworker id goes with the call in a Bundle under "invitation_user", alongside the
        // URL.
        bundle.putString("invitation_user", coworkerId);

        if (view != null) {
            view.startLoading(LocalizedStrings.get("VALIDATING"), false);
        }
        InvitationCall.execute(url, bundle, this);
    }

    @Override
    public void loadCoworkers(int eventId, int eventDateId, ArrayList selectedIds) {
        ResponseLogin login = getUserData();
        if (login == null) {
            return;
        }

        // selectedIds becomes part of the URL. No loading message is shown here, yet
        // onCoworkersLoaded still calls finishLoading.
        final String url = ApiUrls.eventInvitationsUrl(login.getSessionId(), eventId, eventDateId, selectedIds,
            DeviceInfo.getDeviceId(this.context), DeviceInfo.getAppVersion(this.context));
        CoworkersCall.execute(url, this);
    }

    @Override
    public void loadAttendees(int eventId, int eventDateId) {
        ResponseLogin login = getUserData();
        if (login == null) {
            return;
        }

        final String url = ApiUrls.eventAttendeesUrl(login.getSessionId(), eventId, eventDateId, DeviceInfo.getDeviceId(this.context),
                DeviceInfo.getAppVersion(this.context));

        if (view != null) {
            view.startLoading(LocalizedStrings.get("LOADING"), false);
        }

        AttendeesCall.execute(url, this);
    }

    @Override
    public void createEvent(String areaId, EventCreateRequest newEvent, boolean update, ArrayList selectedIds) {
        ResponseLogin login = getUserData();
        if (login == null) {
            return;
        }

        final String url = ApiUrls.createEventUrl(login.getSessionId(), areaId, newEvent, update, selectedIds,0, DeviceInfo.getDeviceId(context),
                DeviceInfo.getAppVersion(context));

        if (view != null) {
            view.startLoading(LocalizedStrings.get("CREATING"), false);
        }

        EventCreateCall.execute(url, this);
    }

    @Override
    public void searchCoworkers(int eventId, String searchText, boolean initialLoad) {
        ResponseLogin login = getUserData();
        if (login == null) {
            return;
        }

        final String url = ApiUrls.searchCoworkersUrl(login.getSessionId(), eventId, searchText, DeviceInfo.getDeviceId(this.context),
                DeviceInfo.getAppVersion(this.context));

        // Only the initial load shows a loading message, so searches triggered while typing run
        // without one.
        if (view != null && initialLoad) {
            view.startLoading(LocalizedStrings.get("LOADING"), false);
        }
        SearchCall.execute(url, this);
    }

    @Override
    public void onSuccess(BaseDto baseDto) {
        if (view != null) {
            view.finishLoading();
            view.refreshList();
        }
    }

    @Override
    public void onAssistanceSaved(ResponseEventAssistance dto, Bundle bundle) {
        if (view != null) {
            view.finishLoading();
        }
    }

    @Override
    public void setView(InviteView view) {
        this.view = view;
    }


    @Override
    public void onRequestError(HappyException e) {
        failureCall(e);
    }

    @Override
    public void onCoworkersLoaded(ArrayList coworkers) {
        if (view != null) {
            view.setCoworkers(coworkers);
            view.finishLoading();
        }
    }

    @Override
    public void onAttendeesLoaded(ArrayList selectedIds) {
        if (view != null) {
            view.setSelectedCoworkers(selectedIds);
            view.finishLoading();
        }
    }

    @Override
    public void onStoryLoaded(Story item) {
        if (view != null) {
            view.showStory(item);
            view.finishLoading();
        }
    }

    @Override
    public void failureCall(HappyException e) {
        if (view != null) {
            view.errorService(e);
            view.finishLoading();
        }
    }
}
