/*
 * Maps an HTTP status code to a normal return for 2xx and to a typed exception for anything else.
 */
package service;

import com.valtevel.brasarex.utils.exceptions.AuthorizationException;
import com.valtevel.brasarex.utils.exceptions.ServiceBadResponseException;
import com.valtevel.brasarex.utils.exceptions.VersionRequirementException;

/**
 * What the services share: the HTTP status of an answer, mapped as the app's transport maps it.
 */
public abstract class BaseService {
    /** 401/403: the session is no longer accepted; 426: the app is too old; any other non-2xx: an error. */
    public static void checkResponseCode(int code) {
        // The specific codes are checked first because they lie outside 2xx; placed after the
        // range check, they would only produce the generic exception. For example, 204 returns,
        // 403 throws AuthorizationException, and 199 and 300 throw ServiceBadResponseException
        // carrying the code.
        if (code == 401 || code == 403) {
            throw new AuthorizationException();
        }
        if (code == 426) {
            throw new VersionRequirementException();
        }
        if (code < 200 || code >= 300) {
            throw new ServiceBadResponseException("HTTP " + code, code);
        }
    }
}
