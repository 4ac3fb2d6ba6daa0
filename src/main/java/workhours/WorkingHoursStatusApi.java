/*
 * Fetches a ResponseWorkingHoursStatus with one GET through HttpTransport and hands it to a
 * caller-supplied callback, along with a Bundle the caller passed in. Both execute overloads only
 * adapt their own callback shape to a Listener and delegate to send, so every path ends in the
 * same HttpTransport.get call. The bundle is captured by the anonymous result handler and returned
 * unchanged on success; on error only the HappyException is passed on. The class keeps no state
 * and cannot be instantiated, so its static methods can be called in any order.
 */
package workhours;

import android.os.Bundle;

import com.valtevel.brasarex.dto.response.ResponseWorkingHoursStatus;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import callback.ErrorCallback;

import network.HttpTransport;

/**
 * Loads the user's working-hours status; the caller's bundle comes back with it.
 */
public final class WorkingHoursStatusApi {
    /** For the working-hours settings screen. */
    public interface WorkingHoursStatusCallback {
        void onWorkingHoursStatusLoaded(ResponseWorkingHoursStatus status, Bundle extra);

        void failureCall(HappyException e);
    }

    /** For the working-hours tabs (WorkingHoursRepository). */
    public interface Listener {
        void onSuccess(ResponseWorkingHoursStatus status, Bundle args);

        void failureCall(HappyException e);
    }

    /** For WorkingHoursStatusLoader; ok is the error's other form (ErrorCallback). */
    public interface Callback extends ErrorCallback {
        void onResponse(ResponseWorkingHoursStatus status, Bundle args);
    }

    private WorkingHoursStatusApi() {
    }

    /**
     * Forwards the bundle that send returns, which is the same reference given here as extra,
     * possibly null.
     */
    public static void execute(String url, Bundle extra, WorkingHoursStatusCallback callback) {
        send(url, extra, new Listener() {
            @Override
            public void onSuccess(ResponseWorkingHoursStatus status, Bundle args) {
                callback.onWorkingHoursStatusLoaded(status, args);
            }

            @Override
            public void failureCall(HappyException e) {
                callback.failureCall(e);
            }
        });
    }

    /**
     * The Callback's failureCall is inherited from ErrorCallback, so one handler reports both
     * results.
     */
    public static void execute(String url, Bundle args, Callback callback) {
        send(url, args, new Listener() {
            @Override
            public void onSuccess(ResponseWorkingHoursStatus status, Bundle extra) {
                callback.onResponse(status, extra);
            }

            @Override
            public void failureCall(HappyException e) {
                callback.failureCall(e);
            }
        });
    }

    /**
     * args is never read or copied here: the same reference, null included, reaches
     * listener.onSuccess.
     */
    public static void send(String url, Bundle args, Listener listener) {
        HttpTransport.get(url, ResponseWorkingHoursStatus.class, new HttpTransport.Result<ResponseWorkingHoursStatus>() {
            @Override
            public void onSuccess(ResponseWorkingHoursStatus response, String body) {
                listener.onSuccess(response, args);
            }

            @Override
            public void onError(HappyException error) {
                listener.failureCall(error);
            }
        });
    }
}
