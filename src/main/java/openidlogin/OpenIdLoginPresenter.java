/*
 * Contract for the login screen's presenter. The screen hands over its extras and then calls
 * start. Later it forwards AppAuth's authorization error or response to the matching process
 * method.
 */
package openidlogin;

import android.os.Bundle;

import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationRequest;
import net.openid.appauth.AuthorizationResponse;

/**
 * Drives the OpenID login: the request that came with the screen, the provider's answer, and the
 * token exchange that follows it.
 */
public interface OpenIdLoginPresenter {

    void handleExtras(Bundle extras);

    void start();

    void processAuthError(AuthorizationRequest request, AuthorizationException exception);

    void processAuthResponse(AuthorizationRequest request, AuthorizationResponse response);
}
