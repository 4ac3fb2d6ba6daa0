/*
 * show builds the translations url from the stored login's company id, or "" when no login is
 * stored, plus the chosen language and the app version, fetches it, and swaps in the new strings
 * when it arrives. Both outcomes end by running the caller's action.
 */
package dialogs;

import android.content.Context;

import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.dto.response.ResponseTranslation;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import app.util.ApiUrls;
import app.util.DeviceInfo;
import app.util.LocalizedStrings;
import network.HttpTransport;
import session.CacheKeys;
import session.SessionManager;

/**
 * Confirms a language picked in the settings: loads the server's translation table for it and
 * then runs the action (on the main thread), so the screen can show its texts again.
 */
public class ConfirmDialog {
    private final Context context;

    public ConfirmDialog(Context context) {
        this.context = context;
    }

    /** keep: the table and the language stay for the next start. Without an answer the texts stay. */
    public void show(Runnable onConfirmed, boolean keep, String language) {
        ResponseLogin login = ResponseLogin.loadInstance(context);
        String clientId = login != null ? login.getCompany().getId() : "";
        String url = ApiUrls.translationsUrl(clientId, language, DeviceInfo.getAppVersion(context));
        HttpTransport.get(url, ResponseTranslation.class, new HttpTransport.Result<ResponseTranslation>() {
            @Override
            public void onSuccess(ResponseTranslation response, String body) {
                if (keep) {
                    LocalizedStrings.load(context, response);
                    // Written only after the table loads, so a failed request leaves the stored
                    // language unchanged.
                    SessionManager.getInstance(context).putString(CacheKeys.languageKey(), language);
                } else {
                    LocalizedStrings.load(response);
                }
                onConfirmed.run();
            }

            @Override
            public void onError(HappyException error) {
                // The action runs on failure too, so a caller waiting on it always goes on.
                onConfirmed.run();
            }
        });
    }
}
