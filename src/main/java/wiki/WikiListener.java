/*
 * Callbacks a WikiSource uses to report loading messages, wiki data, service errors and the end of
 * loading.
 */
package wiki;

import com.valtevel.brasarex.dto.response.ResponseWiki;
import com.valtevel.brasarex.utils.exceptions.HappyException;

public interface WikiListener {
    void showLoading();

    void showMessage(String msg);

    void showWiki(ResponseWiki wiki);

    void errorService(HappyException httpApiError);

    void finishLoading();
}
