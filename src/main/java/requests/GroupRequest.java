/*
 * Fetches the URL through HttpTransport.get, parses it as the nested GroupResponse, and hands its
 * group plus the caller's Bundle to the Callback; failures go to failureCall.
 */
package requests;

import android.os.Bundle;

import com.google.gson.annotations.SerializedName;
import com.valtevel.brasarex.beans.CompanyArea;
import com.valtevel.brasarex.dto.BaseDto;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import network.HttpTransport;

/**
 * Loads one group (an area) by id; the caller's data comes back with it.
 */
public final class GroupRequest {

    public interface Callback {
        void onGroupLoaded(CompanyArea group, Bundle data);

        void failureCall(HappyException e);
    }

    /** The server's answer: status and the group. */
    public static class GroupResponse extends BaseDto {
        /**
         * Gson fills this field from the JSON key group. The class has no setter, so only
         * deserialization writes it.
         */
        @SerializedName("group")
        private CompanyArea group;
    }

    private GroupRequest() {
    }

    public static void execute(String url, Bundle data, Callback callback) {
        HttpTransport.get(url, GroupResponse.class, new HttpTransport.Result<GroupResponse>() {
            @Override
            public void onSuccess(GroupResponse response, String body) {
                // The outer class reads the private field directly. The group is null when the
                // answer has no group key.
                callback.onGroupLoaded(response.group, data);
            }

            @Override
            public void onError(HappyException error) {
                callback.failureCall(error);
            }
        });
    }
}
