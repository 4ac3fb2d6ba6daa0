/*
 * Runs an OpenID login in two separate steps, each on its own built instance. start finds the
 * provider's configuration, shows its login page in a WebView inside the container and catches the
 * redirect. startTokenFlow trades a code for tokens. The context must implement AuthFlowListener,
 * and also OpenIdLoginView for the token step, because both are reached by casting it. build and
 * buildTokenFlow create the same object; which step runs depends only on the method called.
 */
package authflow;

import android.content.Context;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import net.openid.appauth.AppAuthConfiguration;
import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationRequest;
import net.openid.appauth.AuthorizationResponse;
import net.openid.appauth.AuthorizationService;
import net.openid.appauth.AuthorizationServiceConfiguration;
import net.openid.appauth.ResponseTypeValues;
import net.openid.appauth.connectivity.ConnectionBuilder;

import java.net.HttpURLConnection;
import java.net.URL;

import openidlogin.OpenIdLoginView;

/**
 * An OpenID login (AppAuth) inside the screen: the provider's page in a WebView in the container
 * until it redirects back, then the code exchanged for tokens. The context hears the outcome: as
 * AuthFlowListener the authorization, as OpenIdLoginView the credentials.
 */
public class AuthFlowBuilder {

    /**
     * Opens the provider's address as the client's configuration gives it (AppAuth's own builder
     * takes https only; the server may name an http provider).
     */
    private static final ConnectionBuilder CONNECTIONS = uri -> {
        // Both timeouts are 15 seconds, and the connection is returned before connecting for
        // AppAuth to use.
        HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        return connection;
    };

    private final ViewGroup container;
    private final LoginAuthRequest request;
    private final AuthTokenRequest tokenRequest;
    private final Context context;

    /**
     * Fields are copied once and anything left unset stays null. start needs request, container
     * and context; startTokenFlow needs tokenRequest and context.
     */
    private AuthFlowBuilder(Builder builder) {
        this.container = builder.container;
        this.request = builder.request;
        this.tokenRequest = builder.tokenRequest;
        this.context = builder.context;
    }

    public static class Builder {
        private ViewGroup container;
        private LoginAuthRequest request;
        private AuthTokenRequest tokenRequest;
        private Context context;

        public Builder setContainer(ViewGroup container) {
            this.container = container;
            return this;
        }

        public Builder setRequest(LoginAuthRequest request) {
            this.request = request;
            return this;
        }

        public Builder setTokenRequest(AuthTokenRequest tokenRequest) {
            this.tokenRequest = tokenRequest;
            return this;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public AuthFlowBuilder build() {
            return new AuthFlowBuilder(this);
        }

        public AuthFlowBuilder buildTokenFlow() {
            return new AuthFlowBuilder(this);
        }
    }

    /** Reads the provider's configuration from its issuer address, then opens its login page. */
    public void start() {
        AuthorizationServiceConfiguration.fetchFromIssuer(Uri.parse(request.getIssuerUrl()), (configuration, exception) -> {
            // A null configuration means discovery failed, and the exception goes straight to the
            // listener; no page is shown.
            if (configuration == null) {
                listener().onAuthorizationError(exception);
                return;
            }
            AuthorizationRequest authRequest = new AuthorizationRequest.Builder(configuration,
                    request.getOpenIdClientId(), ResponseTypeValues.CODE, Uri.parse(request.getRedirectUri()))
                    .setScope(request.getScope())
                    .build();
            WebView webView = new WebView(context);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest webRequest) {
                    Uri uri = webRequest.getUrl();
                    // Pages not starting with the redirect address load normally, so the user can
                    // move through the provider's own pages.
                    if (!uri.toString().startsWith(request.getRedirectUri())) {
                        return false;
                    }
                    // An "error" query parameter means the provider refused. Otherwise the
                    // redirect is read into the response. Either way, exactly one of exception and
                    // response is non-null.
                    if (uri.getQueryParameter("error") != null) {
                        listener().onAuthorizationResponse(authRequest, AuthorizationException.fromOAuthRedirect(uri), null);
                    } else {
                        listener().onAuthorizationResponse(authRequest, null,
                                new AuthorizationResponse.Builder(authRequest).fromUri(uri).build());
                    }
                    // Returning true keeps the WebView from loading the redirect address itself.
                    return true;
                }
            });
            // Any earlier content, including a WebView from a previous start, is removed so only
            // the login page shows.
            container.removeAllViews();
            container.addView(webView);
            webView.loadUrl(authRequest.toUri().toString());
        }, CONNECTIONS);
    }

    /** Exchanges the code; the tokens go back as the user (id token) and password (access token). */
    public void startTokenFlow() {
        AuthorizationService service = new AuthorizationService(context, new AppAuthConfiguration.Builder()
                .setConnectionBuilder(CONNECTIONS)
                .setSkipIssuerHttpsCheck(true)
                .build());
        service.performTokenRequest(tokenRequest.getTokenRequest(), (response, exception) -> {
            // Each call makes its own service and disposes of it as soon as the single answer
            // arrives, before the outcome is reported.
            service.dispose();
            if (response != null) {
                ((OpenIdLoginView) context).returnCredentials(response.idToken, response.accessToken);
            } else {
                listener().onAuthorizationError(exception);
            }
        });
    }

    /**
     * Throws ClassCastException when the context does not implement AuthFlowListener.
     */
    private AuthFlowListener listener() {
        return (AuthFlowListener) context;
    }
}
