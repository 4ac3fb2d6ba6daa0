/*
 * Fetches the URL through HttpTransport.get as ResponsePersonalGroups and passes the whole parsed
 * answer to onGroupsReceived, or the HappyException to failureCall.
 */
package requests;

import com.valtevel.brasarex.dto.response.ResponsePersonalGroups;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import network.HttpTransport;

/**
 * Loads the groups of a type that the user can join.
 */
public final class MembersByTypeRequest {
    public interface Listener {
        void onGroupsReceived(ResponsePersonalGroups response);

        void failureCall(HappyException e);
    }

    private MembersByTypeRequest() {
    }

    public static void execute(String url, boolean offLine, Listener listener) {
        HttpTransport.get(url, ResponsePersonalGroups.class, new HttpTransport.Result<ResponsePersonalGroups>() {
            @Override
            public void onSuccess(ResponsePersonalGroups response, String body) {
                // Unlike CoworkerInfoRequest and CreateChatRequest, this passes on the full answer
                // with all its groups rather than only the first one.
                listener.onGroupsReceived(response);
            }

            @Override
            public void onError(HappyException error) {
                listener.failureCall(error);
            }
        });
    }
}
