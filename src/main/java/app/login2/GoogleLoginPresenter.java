/*
 * Runs Google sign-in for a login view and exchanges a Google identity for an app access token.
 * The constructor picks the path at once: silent sign-in, the interactive picker, or sign-out, and
 * account tasks go to the view. login sends a Google id and token to the server, and the answer
 * arrives through the GoogleLoginTask callback methods.
 */
package app.login2;

import googleauth.GoogleLoginTask;

import app.ui.base.BaseActivity;

import android.content.Intent;
import android.text.TextUtils;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.valtevel.brasarex.beans.AccessToken;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import app.util.ApiUrls;
import app.util.LocalizedStrings;
import app.util.Logger;
import app.util.DeviceInfo;

import androidx.activity.result.ActivityResult;

import com.google.android.gms.tasks.Task;

public class GoogleLoginPresenter implements GoogleLoginTask.Callback {
    private final GoogleLoginView view;
    private final String loginType;
    GoogleSignInClient googleClient;
    private String serverClientId;

    public GoogleLoginPresenter(GoogleLoginView view, String serverClientId, String loginType) {
        this.view = view;
        this.serverClientId = serverClientId;
        this.loginType = loginType;

        // With no server client id, googleClient stays null and the view only hears of a
        // connection error.
        if (!TextUtils.isEmpty(serverClientId)) {
            GoogleSignInOptions signInOptions =
                    new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).
                            requestEmail().
                            requestIdToken(this.serverClientId).
                            build();

            googleClient = GoogleSignIn.getClient(
                    view.getContext(),
                    signInOptions
            );
            // loginType must be non-null; "login" tries a silent sign-in when an account is
            // cached, otherwise the picker, and any other type signs the cached account out.
            if (loginType.equals("login")) {
                if (GoogleSignIn.getLastSignedInAccount(view.getContext()) != null) {
                    silentSignIn();
                } else {
                    this.startSignInIntent();
                }
            } else {
                signOut();
            }
        } else {
            view.hideLoading();
            view.showError(LocalizedStrings.get("CONNECTION_ERROR"));
        }
    }

    /**
     * Completion listener for signOut; it only logs and ignores the task result.
     */
    private static void signOutGoogle(Task<Void> result) {
        Logger.d("LoginGoogleOAuth", "OAuth_sign_out");
    }

    private void silentSignIn() {
        googleClient.silentSignIn().addOnCompleteListener(view.getContext(), view::onSilentSignIn
        );
    }

    private void startSignInIntent() {
        // view.getContext() must be a BaseActivity here; the picker's result comes back to
        // handleSignInResult.
        Intent intent = googleClient.getSignInIntent();
        ((BaseActivity) view.getContext())
                .launchActivity(intent, this::handleSignInResult);
    }

    private void signOut() {
        googleClient.signOut().addOnCompleteListener(view.getContext(),
                GoogleLoginPresenter::signOutGoogle);
    }

    private void handleSignInResult(ActivityResult result) {
        Intent data = result.getData();
        // A result with no Intent is dropped, so the view gets neither an account nor an error.
        if (data != null) {
            Task<GoogleSignInAccount> account = GoogleSignIn.getSignedInAccountFromIntent(data);
            if (view != null) {
                view.onSignInAccount(account);
            }
        }
    }

    public void login(String idGoogle, String tokenGoogle) {
        String loginUrl = ApiUrls.buildGoogleLoginRequest(
                idGoogle,
                tokenGoogle,
                DeviceInfo.getDeviceId(view.getContext()),
                DeviceInfo.getAppVersion(view.getContext())
        );
        // The server's answer returns through onAccessToken or failureCall.
        GoogleLoginTask.execute(loginUrl, this);
    }

    @Override
    public void failureCall(HappyException e) {
        view.hideLoading();
        view.showError(LocalizedStrings.get("CONNECTION_ERROR"));
        // Signing out clears the cached account, so a later "login" run goes to the picker again.
        signOut();
    }

    @Override
    public void onAccessToken(AccessToken accessToken) {
        // Only status 1 counts as success; a null token or any other status hides loading and
        // signs out without showing an error.
        if (accessToken != null && accessToken.getStatus() == 1) {
            view.onTokenReceived(accessToken.getId(), accessToken.getAccessToken());
        } else {
            view.hideLoading();
            signOut();
        }
    }
}
