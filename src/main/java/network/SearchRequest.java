/*
 * Reads ResponseCoworkers through HttpTransport.get and returns only the user list, the body and
 * the search text the caller gave.
 */
package network;

import com.valtevel.brasarex.dto.response.ResponseCoworkers;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import java.util.ArrayList;

/**
 * Loads a page of a group's members matching a search; their list comes back with the raw JSON and
 * the search text it was asked for.
 */
public final class SearchRequest {
    public interface SearchListener {
        /**
         * requestJson receives the answer body, and searchAPI receives the search string passed to
         * c.
         */
        void onCoworkersFetched(ArrayList coworkers, String requestJson, String searchAPI);

        void onPageError(HappyException ex);
    }

    private SearchRequest() {
    }

    public static void c(String url, String search, SearchListener listener) {
        HttpTransport.get(url, ResponseCoworkers.class, new HttpTransport.Result<ResponseCoworkers>() {
            @Override
            public void onSuccess(ResponseCoworkers response, String body) {
                // search is returned unchanged, so a listener can check it against its current
                // query.
                listener.onCoworkersFetched(response.getUsers(), body, search);
            }

            @Override
            public void onError(HappyException error) {
                listener.onPageError(error);
            }
        });
    }
}
