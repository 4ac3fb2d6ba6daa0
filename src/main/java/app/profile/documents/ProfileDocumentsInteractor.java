/*
 * Loads and caches a user's profile and document lists, runs document requests and reports the
 * results to a ProfileDocumentsView. Each request method first reads the logged-in user through
 * ResponseLogin.loadInstance and does nothing when there is none. Otherwise it builds a URL from
 * the session, device id and language, may show a loading message, and starts a request that calls
 * back into this object. The callbacks end loading and pass results to the view, and do nothing
 * when no view is set. Profile and document list JSON are kept in SessionManager under keys built
 * from the user id; document list keys also use the container.
 */
package app.profile.documents;

import services.DocumentDownloadRequest;
import services.DocumentListRequest;
import pin.PinRequests;

import pinsender.PinRequestSender;
import requests.ProfileRequest;

import session.CacheKeys;
import session.SessionManager;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import app.util.ApiUrls;
import app.util.DeviceInfo;
import app.util.JsonParser;
import app.util.LocalizedStrings;
import app.util.Logger;

import com.valtevel.brasarex.beans.DocumentProfile;
import com.valtevel.brasarex.dto.BaseDto;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.dto.response.ResponseProfile;
import com.valtevel.brasarex.utils.exceptions.HappyException;
import com.valtevel.brasarex.utils.exceptions.UnknownException;

import java.util.ArrayList;

/**
 * One object acts as the presenter and as the callback for each request type, so setView must be
 * called before results arrive or they are skipped.
 */
public class ProfileDocumentsInteractor
        implements ProfileDocumentsPresenter, ProfileRequest.Callback, PinRequestSender.DocumentCallback, PinRequests.DocumentTypesCallback,
        DocumentListRequest.Callback, DocumentDownloadRequest.Callback {
    private ProfileDocumentsView view;
    private final SessionManager storage;
    private final Context context;
    /**
     * Holds the last cached JSON read by loadDocuments; it is null when nothing was stored for
     * that key.
     */
    private String documentsJson;
    /**
     * Status codes checked in onDocumentRequestResult: 0 opens a preview, while 1 and 2 report a
     * sent document.
     */
    private final int typeDownload = 0;
    private final int typeOpen = 1;
    private final int typeRetry = 2;

    public ProfileDocumentsInteractor(Context context) {
        this.context = context;
        // SessionManager is the key-value store that holds the profile and document list caches.
        this.storage = SessionManager.getInstance(context);
    }

    public void setView(ProfileDocumentsView view) {
        this.view = view;
    }

    public ResponseLogin getUserData() {
        return ResponseLogin.loadInstance(this.context);
    }

    /**
     * Returns the cached list for this container and user. It makes no request, and returns an
     * empty list when there is no user, nothing is cached, or the JSON fails to parse.
     */
    public ArrayList loadDocuments(String container) {
        ResponseLogin user = getUserData();
        ArrayList documents = new ArrayList();
        if (user != null) {
            this.documentsJson = this.storage.getString(CacheKeys.documentsKey(container, user.getId()));
            String str = this.documentsJson;
            if (str != null) {
                try {
                    documents = JsonParser.parseDocuments(str);
                } catch (HappyException e) {
                    Logger.error("ProfileOptionDocumentsInteractor", "json parse", e);
                }
            }
        }
        return documents;
    }

    /**
     * Requires a logged-in user, because it reads the id straight from getUserData. It writes
     * under the same key that getProfile reads.
     */
    public void saveProfileJson(String json) {
        this.storage.putString(CacheKeys.profileKey(getUserData().getId()), json);
    }

    /**
     * Returns the cached profile at once. When the profile is missing or has an empty id, it also
     * shows loading and requests it, and the result arrives through onProfileReceived, so the
     * returned value may be null or lack an id. With no user it returns null and sends no request.
     */
    public ResponseProfile getProfile() {
        ResponseLogin user = getUserData();
        ResponseProfile profile = null;
        if (user != null) {
            String profileJson = this.storage.getString(CacheKeys.profileKey(user.getId()));
            profile = new ResponseProfile();
            try {
                profile = JsonParser.parseProfile(profileJson);
            } catch (HappyException e) {
                Logger.error("ProfileOptionDocumentsInteractor", "json parse", e);
            }

            if (profile == null || TextUtils.isEmpty(profile.getId())) {
                this.view.startLoading(LocalizedStrings.get("LOADING"), false);
                String url = ApiUrls.profileUrl(user.getId(), user.getSessionId(), DeviceInfo.getDeviceId(this.context),
                        DeviceInfo.getLanguage(this.context));
                ProfileRequest.execute(url, this);
            }
        }

        return profile;
    }

    /**
     * The loading text is DOWNLOADING when download is true and PREPARING otherwise. updateDro and
     * download are passed to DocumentDownloadRequest unchanged.
     */
    @Override
    public void downloadDocument(String extension, String docId, DocumentProfile profile,
            boolean updateDro, boolean download) {
        ResponseLogin user = getUserData();
        if (user != null) {
            String url = ApiUrls.downloadDocumentUrl(user.getSessionId(), extension, docId, DeviceInfo.getDeviceId(this.context),
                    DeviceInfo.getLanguage(this.context));
            if (this.view != null) {
                String message = download ? LocalizedStrings.get("DOWNLOADING") : LocalizedStrings.get("PREPARING");
                this.view.startLoading(message, false);
            }
            DocumentDownloadRequest.execute(url, profile, this.context, updateDro, download, this);
        }
    }

    /**
     * The Bundle must hold the profile under "document". Status 0 opens a preview with link and
     * download both on. Statuses 1 and 2 call showDocumentSent with false and true. Any other
     * status only ends loading.
     */
    public void onDocumentRequestResult(int statusCode, Bundle data) {
        if (this.view != null) {
            this.view.finishLoading();
            if (statusCode == this.typeDownload) {
                this.view.showDocumentPreview((DocumentProfile) data.getSerializable("document"), true, true);
            } else if (statusCode == this.typeOpen) {
                this.view.showDocumentSent((DocumentProfile) data.getSerializable("document"), false);
            } else if (statusCode == this.typeRetry) {
                this.view.showDocumentSent((DocumentProfile) data.getSerializable("document"), true);
            }
        }
    }

    public void onDocumentDownloaded(DocumentProfile profile, boolean fixed) {
        if (this.view != null) {
            this.view.finishLoading();
            this.view.showDownloadedDocument(profile, fixed);
        }
    }

    /**
     * The returned BaseDto is not read; a finished types request just ends loading and shows the
     * empty state.
     */
    public void onDocumentTypesLoaded(BaseDto baseDto) {
        if (this.view != null) {
            this.view.finishLoading();
            this.view.showDocumentsEmpty();
        }
    }

    /**
     * Error path for the requests: it ends loading before reporting the exception, so the loading
     * message does not stay on screen.
     */
    public void failureCall(HappyException e) {
        if (this.view != null) {
            this.view.finishLoading();
            this.view.errorService(e);
        }
    }

    /**
     * Passes an empty string as the third URL argument. The Bundle carries updatePlv as
     * "retry_pin" and the profile as "document", and onDocumentSent reads both back for
     * showRetryPin.
     */
    public void sendDocument(String extension, String docId, DocumentProfile profile, boolean updatePlv) {
        ResponseLogin user = getUserData();
        if (user != null) {
            String url = ApiUrls.sendDocumentUrl(user.getSessionId(), extension, "", docId, DeviceInfo.getDeviceId(this.context),
                    DeviceInfo.getLanguage(this.context));
            if (this.view != null) {
                this.view.startLoading(LocalizedStrings.get("SENDING"), false);
            }
            Bundle bundle = new Bundle();
            bundle.putBoolean("retry_pin", updatePlv);
            bundle.putSerializable("document", profile);
            PinRequestSender.execute(url, bundle, this);
        }
    }

    public void onDocumentSent(Bundle bundle) {
        if (this.view != null) {
            this.view.finishLoading();
            this.view.showRetryPin((DocumentProfile) bundle.getSerializable("document"), bundle.getBoolean("retry_pin"));
        }
    }

    /**
     * Loading is shown only when updatePlv is false. A request with updatePlv true runs without
     * it, although onDocumentsReceived still calls finishLoading.
     */
    @Override
    public void sendDocumentRequest(String extension, String docId, boolean updatePlv, DocumentProfile profile) {
        ResponseLogin user = getUserData();
        if (user != null) {
            String url = ApiUrls.documentRequestUrl(user.getSessionId(), extension, docId, DeviceInfo.getDeviceId(this.context), DeviceInfo.getLanguage(this.context));
            if (this.view != null && !updatePlv) {
                this.view.startLoading(LocalizedStrings.get("LOADING"), false);
            }
            Bundle bundle = new Bundle();
            // The profile travels in the Bundle so onDocumentsReceived can use its container for
            // the cache key.
            bundle.putSerializable("document", profile);
            DocumentListRequest.execute(url, bundle, this);
        }
    }

    /**
     * Starts the document types request; its result arrives in onDocumentTypesLoaded.
     */
    public void loadDocumentTypes() {
        ResponseLogin user = getUserData();
        if (user != null) {
            String url = ApiUrls.documentTypesUrl(user.getSessionId(), DeviceInfo.getDeviceId(this.context), DeviceInfo.getLanguage(this.context));
            if (this.view != null) {
               this.view.startLoading(LocalizedStrings.get("LOADING"), false);
            }
            PinRequests.execute(url, this);
        }
    }

    /**
     * An empty list only ends loading and leaves the view and cache unchanged. Otherwise the list
     * is shown. The raw JSON is then cached under the document's container and user id, the key
     * loadDocuments reads, but only when both are present.
     */
    @Override
    public void onDocumentsReceived(ArrayList documentProfiles, Bundle bundle, String json) {
        if (this.view != null) {
            this.view.finishLoading();
            if (documentProfiles.size() > 0) {
                DocumentProfile document = (DocumentProfile) bundle.getSerializable("document");
                ResponseLogin user = getUserData();
                this.view.showDocumentList(document, documentProfiles);
                if (document != null && user != null) {
                    this.storage.putString(CacheKeys.documentsKey(document.getContainer(), user.getId()), json);
                }
            }
        }
    }

    /**
     * Only a non-null profile with status 1 counts as success; anything else becomes an
     * UnknownException reported through errorService.
     */
    @Override
    public void onProfileReceived(ResponseProfile profile, String json) {
        if (this.view != null) {
            this.view.finishLoading();
            if (profile == null || profile.getStatus() != 1) {
                UnknownException unknown = new UnknownException();
                this.view.errorService(unknown);
            } else {
                this.view.showProfile(profile, json);
            }
        }
    }
}
