/*
 * Extends BaseView with the outputs of a client-code lookup: the received response, a service
 * error, a titled error, and starting or ending a loading message.
 */
package app.clientcode;

import base.BaseView;

import com.valtevel.brasarex.dto.response.ResponseClientCode;
import com.valtevel.brasarex.utils.exceptions.HappyException;

public interface ClientCodeResultView extends BaseView {
    void onClientCodeReceived(ResponseClientCode response);
    void errorService(HappyException exception);
    void showError(String title, String message);
    void showLoadingMessage(String message);
    void finishLoading();
}
