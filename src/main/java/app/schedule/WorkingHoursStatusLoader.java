/*
 * Fetches working-hours status for the stored login session and forwards the response to the
 * listener given with the request. ok and failureCall are empty, so on failure the listener is
 * never called.
 */
package app.schedule;

import workhours.WorkingHoursStatusApi;

import android.content.Context;
import android.os.Bundle;

import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.dto.response.ResponseWorkingHoursStatus;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import app.util.ApiUrls;
import app.util.DeviceInfo;

public class WorkingHoursStatusLoader implements WorkingHoursStatusApi.Callback {

    private final Context context;
    private WorkingHoursStatusListener listener;

    public WorkingHoursStatusLoader(Context context) {
        this.context = context;
    }

    public ResponseLogin getLogin() {
        return ResponseLogin.loadInstance(context);
    }

    public void requestWorkingHours(WorkingHoursStatusListener listener) {
        ResponseLogin login = getLogin();
        // With no stored login nothing is sent and the listener is never called.
        if (login != null) {
            // Stored before the request so onResponse can reach it; a response arriving after a
            // newer request goes to the newer listener.
            this.listener = listener;

            String request = ApiUrls.buildWorkingHoursStatusRequest(
                null, login.getSessionId(),
                DeviceInfo.getDeviceId(context), DeviceInfo.getAppVersion(context)
            );
            WorkingHoursStatusApi.execute(request, null, this);
        }
    }

    @Override
    public void ok(HappyException e) {}

    @Override
    public void onResponse(ResponseWorkingHoursStatus response, Bundle result) {
        listener.onWorkingHoursStatus(response);
    }

    @Override
    public void failureCall(HappyException e) {}
}
