/*
 * Fetches the URL through HttpTransport.get, parses it as ResponseWallItemComments, and passes the
 * parsed page to the CalendarListener. A failure arrives in onLoadingFailed as a HappyException.
 */
package requests;

import com.valtevel.brasarex.beans.Comment;
import com.valtevel.brasarex.dto.response.ResponseWallItem;
import com.valtevel.brasarex.dto.response.ResponseWallItemComments;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import network.HttpTransport;

/**
 * Loads a page of a post's older comments.
 */
public final class CalendarRequester {
    public interface CalendarListener {
        void onWallItemCommentsLoaded(ResponseWallItemComments comments);

        void onLoadingFailed(HappyException exception);
    }

    private CalendarRequester() {
    }

    /**
     * Static and stateless: each call builds its own result object, so concurrent requests share
     * nothing in this class.
     */
    public static void request(String url, CalendarListener listener) {
        HttpTransport.get(url, ResponseWallItemComments.class, new HttpTransport.Result<ResponseWallItemComments>() {
            @Override
            public void onSuccess(ResponseWallItemComments response, String body) {
                // The raw body is dropped, and the listener sees only the parsed comments.
                listener.onWallItemCommentsLoaded(response);
            }

            @Override
            public void onError(HappyException error) {
                listener.onLoadingFailed(error);
            }
        });
    }
}
