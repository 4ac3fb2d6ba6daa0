/*
 * Turns profile edits into server requests and feeds the results back to an attached ProfileView.
 * Each request method loads the stored login and builds a URL from its session id plus device
 * language and app version. It then shows a sending message and fires the request with this object
 * as the callback. Without a stored login nothing is sent. Callbacks end the view's loading state
 * and pass data on; every view call is null-guarded because setView may not have been called yet.
 */
package profile.view;

import requests.ActionRequest;
import requests.JsonRequests;

import upload.UploadCallback;
import upload.ImageResult;
import upload.UploadTask;

import session.CacheKeys;
import session.SessionManager;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import app.util.ApiUrls;
import app.util.DeviceInfo;
import app.util.LocalizedStrings;

import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.dto.response.ResponseProfile;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import java.util.ArrayList;

/**
 * One object is the callback for JSON requests, action requests and uploads at once, so a result
 * is routed by which callback method fires, not by which request started it.
 */
public class ProfilePresenter implements ProfileMessageSender, JsonRequests.JsonCallback, ActionRequest.ActionListener, UploadCallback {

    /**
     * Null until setView; nothing in this class clears it.
     */
    private ProfileView view;
    private final Context context;
    /**
     * Used only to cache the token that comes with a successful profile response.
     */
    private final SessionManager session;

    public ProfilePresenter(Context context) {
        this.context = context;
        session = SessionManager.getInstance(context);
    }

    @Override
    public void setView(ProfileView view) {
        this.view = view;
    }

    @Override
    public void sendProfileAction(String optionId, int trackMode) {
        ResponseLogin userData = getUserData();
        if (userData != null) {
            String url;
            url = ApiUrls.profileActionUrl(userData.getSessionId(),
                    optionId,
                    trackMode,
                    DeviceInfo.getLanguage(context),
                    DeviceInfo.getAppVersion(context));
            // The message is shown before firing so the view is busy while waiting;
            // onActionSuccess or failureCall then calls finishLoading.
            if (view != null) view.showProgressMessage(LocalizedStrings.get("SENDING"));
            ActionRequest.execute(url, null, this);

        }
    }

    @Override
    public void updateProfileInfo(String description, String userId) {
        ResponseLogin userData = getUserData();
        if (userData != null) {
            String url;
            // Only the description and userId slots are filled and every other profile slot is
            // null, so one URL builder serves each partial update.
            url = ApiUrls.updateProfileUrl(userData.getSessionId(), description, userId, null, null, null, null, null,
                    DeviceInfo.getLanguage(context), DeviceInfo.getAppVersion(context));
            if (view != null) view.showProgressMessage(LocalizedStrings.get("SENDING"));
            JsonRequests.execute(url, this);
        }
    }

    @Override
    public void updateProfileBanner(String bannerUrl) {
        ResponseLogin userData = getUserData();
        if (userData != null) {
            String url = ApiUrls.updateProfileUrl(userData.getSessionId(), null, null, bannerUrl, null, null, null, null,
                    DeviceInfo.getLanguage(context), DeviceInfo.getAppVersion(context));
            if (view != null) view.showProgressMessage(LocalizedStrings.get("SENDING"));
            JsonRequests.execute(url, this);
        }
    }

    @Override
    public ResponseLogin getUserData() {
        // Nothing is cached here; each request asks ResponseLogin.loadInstance again.
        return ResponseLogin.loadInstance(context);
    }

    @Override
    public void onActionSuccess(Bundle info) {
        if (view != null) {
            view.finishLoading();
            view.onDataLoaded();
        }
    }

    @Override
    public void updateProfileFields(String name, String surname, String description) {
        ResponseLogin userData = getUserData();
        if (userData != null) {
            String url;
            url = ApiUrls.updateProfileUrl(userData.getSessionId(), null, name, null, null, surname, null, description, DeviceInfo.getLanguage(context), DeviceInfo.getAppVersion(context));
            if (view != null) view.showProgressMessage(LocalizedStrings.get("SENDING"));
            JsonRequests.execute(url, this);
        }
    }

    @Override
    public void onProfileResponse(ResponseProfile responseProfile, String token) {
        if (view != null) {
            view.finishLoading();
            // Only status 1 counts as success, and the token is cached under a key built from the
            // profile id before the view gets the profile; a null or other-status response just
            // stops loading.
            if (responseProfile != null && responseProfile.getStatus() == 1) {
                session.saveString(CacheKeys.profileKey(responseProfile.getId()), token);
                view.onProfileLoaded(responseProfile);
            }

        }

    }

    @Override
    public void failureCall(HappyException e) {
        if (view != null) {
            view.finishLoading();
        }
    }

    @Override
    public void uploadImages(ArrayList avatarUris, ArrayList coverUris) {
        ResponseLogin userData = getUserData();
        if (userData != null) {
            // The context is cast to Activity, so uploads need the presenter to have been built
            // with an Activity or this throws ClassCastException.
            UploadTask uploadTask = new UploadTask((Activity) context, userData.getSessionId(), DeviceInfo.getLanguage(context), this);
            // Avatar and cover URI lists go up in one task, each under its own label string.
            uploadTask.upload(avatarUris, "image", coverUris, "profiles", false);
        }
    }

    @Override
    public void onProgress(long uploadedMB) {
        // on Progress
    }

    @Override
    public void onUploadsComplete() {
        if (view != null) {
            view.onUploadFinished();
        }
    }

    @Override
    public void onUploadResult(ImageResult result) {
        if (view != null) {
            // Called once per uploaded file with that file's URL; onUploadsComplete then marks the
            // end of the batch.
            view.onUploadedUrl(result.getFile().getFileUrl());
        }
    }
}
