/*
 * Callbacks the context must implement for AuthFlowBuilder's steps.
 */
package authflow;

import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationRequest;
import net.openid.appauth.AuthorizationResponse;

/**
 * Hears how the provider answered an authorization request (AuthFlowBuilder).
 */
public interface AuthFlowListener {

    /**
     * Exactly one of exception and response is non-null.
     */
    void onAuthorizationResponse(AuthorizationRequest request, AuthorizationException exception,
                                 AuthorizationResponse response);

    /**
     * Discovery or token exchange failed.
     */
    void onAuthorizationError(AuthorizationException exception);
}
