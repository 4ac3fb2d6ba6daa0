/*
 * Receives a client-code response with its action, code and web URL, and accepts a LoadingView to
 * report to.
 */
package app.callback;

import com.valtevel.brasarex.dto.response.ResponseClientCode;

public interface ClientCodeCallback {
    void onClientCode(ResponseClientCode response, String action, String clientCode, String webUrl);

    void attachView(LoadingView loadingView);
}
