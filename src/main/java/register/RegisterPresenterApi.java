/*
 * Declares the registration presenter's calls: submitting an e-mail, receiving the verification
 * result with its status, errors, loading state and the client data.
 */
package register;

import com.valtevel.brasarex.dto.response.ResponseClientCode;
import com.valtevel.brasarex.dto.response.ResponseRegisterVerification;
import com.valtevel.brasarex.utils.exceptions.HappyException;

/**
 * Registration presenter: takes the e-mail from the screen and the verification answer from the
 * request.
 */
public interface RegisterPresenterApi {
    void submitEmail(String email);
    /**
     * status is passed alongside the response, separately from it.
     */
    void onVerified(int status, ResponseRegisterVerification response);
    void errorService(HappyException e);
    void finishLoading();
    ResponseClientCode getClient();
    void startLoading(String message, boolean allowFrame);
}
