/*
 * Contract for sending the registration verification for an e-mail; attachView hands it the
 * presenter it works with.
 */
package register;

import com.valtevel.brasarex.dto.response.ResponseClientCode;

/**
 * Sends the registration-verification call for an e-mail of a client.
 */
public interface RegisterRequestApi {
    void requestRegistration(ResponseClientCode clientInfo, String email);
    void attachView(RegisterPresenterApi presenter);
}
