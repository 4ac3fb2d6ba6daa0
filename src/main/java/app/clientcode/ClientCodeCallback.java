/*
 * Declares the callbacks a client-code screen uses to report a received code, messages, service
 * errors, loading changes and a submitted code.
 */
package app.clientcode;

import com.valtevel.brasarex.dto.response.ResponseClientCode;
import com.valtevel.brasarex.utils.exceptions.HappyException;

public interface ClientCodeCallback {
    void onClientCodeReceived(ResponseClientCode response);
    void showMessage(String messsage);
    void errorService(HappyException exception);
    void finishLoading();
    void startLoading(String text, boolean cancelable);
    void submitCode(String clientCodeText);
}
