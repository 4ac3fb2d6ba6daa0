/*
 * Sends one GET through HttpTransport, parsed into ResponseIntervals, and hands the caller's
 * Bundle back untouched alongside the result.
 */
package intervals;

import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.valtevel.brasarex.beans.Interval;
import com.valtevel.brasarex.dto.BaseDto;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import network.HttpTransport;

import java.util.ArrayList;

/**
 * Loads one page of working-hours intervals. The caller's bundle comes back with the list and the
 * list as JSON, the form in which it is cached.
 */
public final class PinCallbacks {
    public interface Callback {
        void onIntervalsSuccess(ArrayList data, Bundle bundle, String json);

        void failureCall(HappyException e);
    }

    /**
     * Gson fills intervals from the "intervals" key; the other fields come from BaseDto.
     */
    static class ResponseIntervals extends BaseDto {
        @SerializedName("intervals")
        ArrayList<Interval> intervals = new ArrayList<>();
    }

    /**
     * One Gson instance shared by all calls, used only to serialize the list again.
     */
    private static final Gson gson = new Gson();

    private PinCallbacks() {
    }

    public static void execute(String url, Bundle params, Callback callback) {
        HttpTransport.get(url, ResponseIntervals.class, new HttpTransport.Result<ResponseIntervals>() {
            @Override
            public void onSuccess(ResponseIntervals response, String body) {
                // A null list becomes empty, so the callback never gets null; the JSON is then
                // "[]".
                ArrayList<Interval> intervals = response.intervals != null ? response.intervals : new ArrayList<>();
                // The JSON is rebuilt from the parsed list, not taken from the raw body, so it
                // holds only the intervals.
                callback.onIntervalsSuccess(intervals, params, gson.toJson(intervals));
            }

            @Override
            public void onError(HappyException error) {
                callback.failureCall(error);
            }
        });
    }
}
