/*
 * Wiki data source that reports results to a WikiListener set beforehand.
 */
package wiki;

import com.valtevel.brasarex.dto.response.ResponseWiki;

public interface WikiSource {
    void setListener(WikiListener listener);

    ResponseWiki loadWiki(int client_id);
}
