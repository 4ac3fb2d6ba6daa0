/*
 * Backs a single meeting-room row. join sends a ServiceCall with the stored session token and the
 * given data, and any success is reported to the presenter as onLeaveSuccess. Failures go to
 * errorService. leave then drops the cached per-user entry for the room.
 */
package meetingroom2;

import network.ServiceCall;

import android.content.Context;

import com.valtevel.brasarex.dto.BaseDto;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import app.util.ApiUrls;
import app.util.DeviceInfo;

import storage.CacheKeys;
import storage.SessionManager;

public class MeetingRoomInteractor implements RoomInteractor, ServiceCall.Callback {

    private final Context context;
    private RoomPresenter presenter;

    public MeetingRoomInteractor(final Context context) {
        this.context = context;
        // The session store is needed only by leave to remove cached entries.
        preferences = SessionManager.getInstance(this.context);
    }

    private final SessionManager preferences;

    private ResponseLogin getLogin() {
        return ResponseLogin.loadInstance(this.context);
    }

    @Override
    public void onSuccess(final BaseDto body) {
        if (null != this.presenter) {
            this.presenter.onLeaveSuccess();
        }
    }

    @Override
    public void join(final String joinData) {
        final ResponseLogin login = this.getLogin();
        // With no stored login nothing is sent, and the presenter gets no callback.
        if (null != login) {
            ServiceCall.execute(ApiUrls.buildAuthUrl(login.getSessionToken(), joinData, DeviceInfo.deviceId(this.context),
                    DeviceInfo.appVersion(this.context)), this);
        }
    }

    @Override
    public void setPresenter(RoomPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void failureCall(final HappyException exception) {
        // A local copy is read so the null check and the call see the same reference.
        RoomPresenter presenter = this.presenter;
        if (null != presenter) {
            presenter.errorService(exception);
        }
    }

    @Override
    public void leave(String id) {
        final ResponseLogin login = this.getLogin();
        if (null != login) {
            // The cache key combines the room id with the stored user's id.
            this.preferences.remove(CacheKeys.userKey(id, login.getId()));
        }
    }

}
