/*
 * Immutable, serializable settings for one OpenID login, read by AuthFlowBuilder.start to build
 * the authorization request and to recognise the redirect.
 */
package authflow;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * What an OpenID login needs from the client: the provider, its client id and scope, and where
 * the answer comes back to.
 */
public class LoginAuthRequest implements Serializable {

    private final String authConfig;
    /**
     * The app's integer client id, apart from openIdClientId, the string sent to the provider.
     */
    private final int clientId;
    private final String issuerUrl;
    private final String openIdClientId;
    private final String scope;
    private final String redirectUri;

    public LoginAuthRequest(String authConfig, int clientId, String issuerUrl, String openIdClientId,
                            String scope, String redirectUri) {
        this.authConfig = authConfig;
        this.clientId = clientId;
        this.issuerUrl = issuerUrl;
        this.openIdClientId = openIdClientId;
        this.scope = scope;
        this.redirectUri = redirectUri;
    }

    /** The provider's address, the client id at the provider and the redirect are required. */
    public boolean isValid() {
        // TextUtils.isEmpty is true for both null and empty strings, so either fails the check,
        // while scope and authConfig may be empty. The redirect must be set because start matches
        // pages against it as a prefix.
        return !TextUtils.isEmpty(issuerUrl) && !TextUtils.isEmpty(openIdClientId) && !TextUtils.isEmpty(redirectUri);
    }

    public String getAuthConfig() {
        return authConfig;
    }

    public int getClientId() {
        return clientId;
    }

    public String getIssuerUrl() {
        return issuerUrl;
    }

    public String getOpenIdClientId() {
        return openIdClientId;
    }

    public String getScope() {
        return scope;
    }

    public String getRedirectUri() {
        return redirectUri;
    }
}
