/*
 * Immutable pair of a prepared AppAuth token request and the app's integer client id;
 * startTokenFlow reads only the token request.
 */
package authflow;

import net.openid.appauth.TokenRequest;

/**
 * The exchange of an authorization code for tokens, for the client that asked.
 */
public class AuthTokenRequest {

    private final TokenRequest tokenRequest;
    private final int clientId;

    public AuthTokenRequest(TokenRequest tokenRequest, int clientId) {
        this.tokenRequest = tokenRequest;
        this.clientId = clientId;
    }

    public TokenRequest getTokenRequest() {
        return tokenRequest;
    }

    public int getClientId() {
        return clientId;
    }
}
