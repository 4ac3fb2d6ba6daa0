/*
 * Fetches the URL through HttpTransport.get as ResponsePersonalGroups and passes on only its first
 * group as the chat's area; failures go to failureCall.
 */
package requests;

import com.valtevel.brasarex.beans.CompanyArea;
import com.valtevel.brasarex.dto.response.ResponsePersonalGroups;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import network.HttpTransport;

/**
 * Creates a chat; the listener gets the area of the new chat (null when the answer holds none).
 */
public final class CreateChatRequest {
    public interface CreateChatListener {
        void onCompanyAreaLoaded(CompanyArea companyArea);

        void failureCall(HappyException error);
    }

    private CreateChatRequest() {
    }

    public static void request(String url, CreateChatListener listener) {
        HttpTransport.get(url, ResponsePersonalGroups.class, new HttpTransport.Result<ResponsePersonalGroups>() {
            @Override
            public void onSuccess(ResponsePersonalGroups response, String body) {
                // First-element rule: groups [A] give A and [] gives null, and any later groups
                // are dropped. A null groups list would throw here, so the answer must carry one.
                listener.onCompanyAreaLoaded(response.getGroups().isEmpty() ? null : response.getGroups().get(0));
            }

            @Override
            public void onError(HappyException error) {
                listener.failureCall(error);
            }
        });
    }
}
