package helpers;

import com.valtevel.brasarex.dto.response.ResponseClientCode;

/**
 * The login screen's session store, handed through a client-code request and back to the screen
 * with its answer.
 */
public interface LoginBackgroundHelper {

    /** Keeps the client the answer brought, for the login that follows. */
    void saveClient(ResponseClientCode client);
}
