/*
 * Builds session-bound request URLs and hands them to the ticket, document, signing and PIN API
 * classes, with itself as the listener for their replies. Each request method reads the cached
 * login first and does nothing when none is stored; otherwise it appends the session id, device id
 * and device model, usually starts the presenter's loading indicator, and fires the call. The
 * callbacks write any returned ticket JSON back to the session cache, then forward the result to
 * the presenter and clear loading. Cached reads later parse those same entries. Every callback
 * checks that a presenter has been set, so replies that arrive before setView or while the view is
 * null are dropped.
 */
package com.valtevel.brasarex.ui.reports.detail_ticket;

import pinsender.PinRequestSender;

import pin.PinRequests;

import ticket.ActionTicketApi;
import ticket.DocumentsApi;
import ticket.DownloadDocumentApi;
import ticket.FilterTicketsApi;
import ticket.ResolveTicketApi;
import ticket.SendTicketApi;
import ticket.TicketStatusApi;
import ticket.TicketUpdateApi;

import tickets.TicketDetailApi;
import tickets.TicketInfoApi;
import tickets.TicketSettingsApi;

import reports.TicketInteractor;
import presenter.TicketPresenter;

import session.CacheKeys;
import session.SessionManager;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.valtevel.brasarex.beans.ActionTicket;
import com.valtevel.brasarex.beans.DocumentTicket;
import com.valtevel.brasarex.dto.BaseDto;
import com.valtevel.brasarex.dto.response.ResponseCheckSignStatus;
import com.valtevel.brasarex.dto.response.ResponseGenericFields;
import com.valtevel.brasarex.dto.response.ResponseInitDigitalSign;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.dto.response.ResponsePreview;
import com.valtevel.brasarex.dto.response.ResponseTicketItem;
import com.valtevel.brasarex.dto.response.ResponseVerifierInfoUser;
import com.valtevel.brasarex.utils.exceptions.HappyException;
import com.valtevel.brasarex.utils.exceptions.WriteDocumentException;

import app.util.ApiUrls;
import app.util.JsonParser;
import app.util.LocalizedStrings;
import app.util.Logger;
import app.util.DeviceInfo;

import app.permissions.ActivityResultHelper;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Implements the presenter-facing TicketInteractor and every API listener interface, so one
 * instance both issues the requests and receives their replies.
 */
class DetailTicketInteractor implements TicketInteractor, SendTicketApi.Listener,
        DocumentsApi.Listener, TicketStatusApi.Listener, TicketUpdateApi.Listener,
        ResolveTicketApi.Listener, TicketSettingsApi.Listener, ActionTicketApi.Listener,
        DownloadDocumentApi.Listener, PinRequestSender.Listener, FilterTicketsApi.Listener,
        TicketDetailApi.Listener, TicketInfoApi.Listener, PinRequests.Listener {

    private final Activity activity;
    private final SessionManager storage;
    /**
     * Raw JSON from the last cache read by getCachedTicket or getCachedTicketById, overwritten on
     * each such call and left null when the entry is missing.
     */
    private String ticketJson;
    /**
     * Stays null until setView is called. Every callback tests it before touching the presenter.
     */
    private TicketPresenter view;

    public DetailTicketInteractor(Context context) {
        // The cast fails with ClassCastException unless the context is an Activity. The activity
        // is needed later for device info and for saving files.
        activity = (Activity) context;
        storage = SessionManager.getInstance(context);
    }

    @Override
    public void setView(TicketPresenter view) {
        this.view = view;
    }

    @Override
    public ResponseLogin getUserData() {
        return ResponseLogin.loadInstance(activity);
    }

    @Override
    public void saveSetting(String value, String key) {
        storage.put(key, value);
    }

    @Override
    public ResponsePreview getPreview(String type) {
        ResponsePreview response = null;
        // The cache key depends on the preview type, so each type has its own stored JSON.
        String previewJSON = storage.get(CacheKeys.previewKey(type));

        try {
            response = JsonParser.parsePreview(previewJSON);
        } catch (HappyException e) {
            Logger.error("DetailTicketInteractor", "json parse", e);
        }
        // Returns null when parsing fails, so callers must handle a missing preview.
        return response;
    }

    @Override
    public void requestSign() {
        ResponseLogin data = getUserData();
        if (data != null) {
            String url = ApiUrls.getSignInitUrl(
                    data.getSessionId(),
                    DeviceInfo.getDeviceId(activity),
                    DeviceInfo.getDeviceModel(activity));

            if (view != null) {
                view.startLoading(LocalizedStrings.getString("LOADING"), false);
            }
            // The PIN request path starts the signing flow. Its reply comes back through
            // onSignStarted, onSignStatus or onSignFinished.
            PinRequests.execute(url, this);
        }
    }

    @Override
    public void requestDocuments(String guid, boolean isReload) {
        ResponseLogin data = getUserData();
        if (data != null) {
            String url = ApiUrls.getDocumentsUrl(
                    data.getSessionId(),
                    guid,
                    DeviceInfo.getDeviceId(activity),
                    DeviceInfo.getDeviceModel(activity));

            // On a reload the spinner is skipped, but the listener callback still calls
            // finishLoading.
            if (view != null && !isReload) {
                view.startLoading(LocalizedStrings.getString("LOADING"), false);
            }
            DocumentsApi.execute(url, this);
        }
    }

    @Override
    public void requestTicketStatus(String guid, int status, boolean isSilent) {
        ResponseLogin data = getUserData();
        if (data != null) {
            String url = ApiUrls.getStatusUrl(
                    data.getSessionId(),
                    guid,
                    status,
                    DeviceInfo.getDeviceId(activity),
                    DeviceInfo.getDeviceModel(activity));

            // A silent status request shows no spinner, though the reply still clears loading.
            if (view != null && !isSilent) {
                view.startLoading(LocalizedStrings.getString("LOADING"), false);
            }
            TicketStatusApi.execute(url, this);
        }
    }

    @Override
    public void requestTicketsUpdate(ArrayList tags, int sort, String query, int position,
                                     String id) {
        ResponseLogin data = getUserData();
        if (data != null) {
            String url = ApiUrls.getFilterUrl(
                    data.getSessionId(),
                    tags, sort,
                    query,
                    position,
                    id,
                    DeviceInfo.getDeviceId(activity),
                    DeviceInfo.getDeviceModel(activity));

            if (view != null) {
                view.startLoading(LocalizedStrings.getString("LOADING"), false);
            }
            // Uses the same filter URL as filterTickets but goes through TicketUpdateApi with no
            // extra bundle, so the reply arrives on a different callback.
            TicketUpdateApi.execute(url, null, this);
        }
    }

    @Override
    public void requestTicketInfo(String ticketId) {
        ResponseLogin data = getUserData();
        if (data != null) {
            String url = ApiUrls.getTicketInfoUrl(
                    data.getSessionId(),
                    ticketId,
                    DeviceInfo.getDeviceId(activity),
                    DeviceInfo.getDeviceModel(activity));

            if (view != null) {
                view.startLoading(LocalizedStrings.getString("LOADING"), false);
            }
            TicketInfoApi.execute(url, this);
        }
    }

    @Override
    public void resolveTicket(String id, String note) {
        ResponseLogin data = getUserData();
        if (data != null) {
            String url = ApiUrls.getResolveUrl(
                    data.getSessionId(),
                    id,
                    note,
                    DeviceInfo.getDeviceId(activity),
                    DeviceInfo.getDeviceModel(activity));

            if (view != null) {
                view.startLoading(LocalizedStrings.getString("SEND"), false);
            }
            ResolveTicketApi.execute(url, this);
        }
    }

    @Override
    public void downloadDocument(String id, DocumentTicket document) {
        ResponseLogin data = getUserData();
        if (data != null) {
            // The document's own URL is parsed into a Uri and sent with its security PIN and a
            // fixed 0 argument.
            String url = ApiUrls.getDownloadUrl(
                    data.getSessionId(),
                    id,
                    Uri.parse(document.getUrl()),
                    document.getSecurityPin(),
                    0,
                    DeviceInfo.getDeviceId(activity),
                    DeviceInfo.getDeviceModel(activity));

            if (view != null) {
                view.startLoading(LocalizedStrings.getString("DOWNLOADING"), false);
            }
            // The bundle carries the document through the download so that onDocumentFileReceived
            // and onDownloadFailed can find which file it was. The "document" key must match the
            // key those callbacks read.
            Bundle extra = new Bundle();
            extra.putSerializable("document", document);
            DownloadDocumentApi.execute(url, extra, this);
        }
    }

    @Override
    public void sendPinRequest(String id, String pin, DocumentTicket document) {
        ResponseLogin data = getUserData();
        if (data != null) {
            // The document's numeric id is turned into a string for the URL alongside the entered
            // PIN.
            String url = ApiUrls.getPinUrl(
                    data.getSessionId(),
                    id,
                    String.valueOf(document.getId()),
                    pin,
                    DeviceInfo.getDeviceId(activity),
                    DeviceInfo.getDeviceModel(activity));

            if (view != null) {
                view.startLoading(LocalizedStrings.getString("SENDING"), false);
            }
            // As with downloads, the document travels in the bundle under "document" so the reply
            // can be tied back to it.
            Bundle extra = new Bundle();
            extra.putSerializable("document", document);
            PinRequestSender.execute(url, extra, this);
        }
    }

    @Override
    public void sendTicket(String id, String message, int status, int level, boolean isPrivate) {
        ResponseLogin data = getUserData();
        if (data != null) {
            String url = ApiUrls.getSendTicketUrl(
                    data.getSessionId(),
                    id,
                    message,
                    status,
                    level,
                    isPrivate,
                    DeviceInfo.getDeviceId(activity),
                    DeviceInfo.getDeviceModel(activity));

            if (view != null) {
                view.startLoading(LocalizedStrings.getString("SEND"), false);
            }
            SendTicketApi.execute(url, this);
        }
    }

    @Override
    public void executeAction(int id, String note, ActionTicket action, String guid, int level,
                              boolean dialog) {

        ResponseLogin data = getUserData();
        if (data != null) {
            String url = ApiUrls.getActionUrl(
                    data.getSessionId(),
                    id, note, guid,
                    level,
                    DeviceInfo.getDeviceId(activity),
                    DeviceInfo.getDeviceModel(activity));

            if (view != null) {
                view.startLoading(LocalizedStrings.getString("LOADING"), false);
            }
            // The action object and the dialog flag are handed to the API along with the URL, not
            // built into it.
            ActionTicketApi.execute(url, action, dialog, this);
        }
    }

    @Override
    public void filterTickets(ArrayList tags, int sort, String query, int position,
                              String id) {

        ResponseLogin data = getUserData();
        if (data != null) {
            String url = ApiUrls.getFilterUrl(
                    data.getSessionId(),
                    tags, sort, query,
                    position, id,
                    DeviceInfo.getDeviceId(activity),
                    DeviceInfo.getDeviceModel(activity));

            if (view != null) {
                view.startLoading(LocalizedStrings.getString("LOADING"), false);
            }
            // Same URL as requestTicketsUpdate, but the reply comes through the FilterTicketsApi
            // listener path.
            FilterTicketsApi.execute(url, null, this);
        }
    }

    @Override
    public void requestTicketDetail() {
        ResponseLogin data = getUserData();
        if (data != null) {
            String url = ApiUrls.getTicketDetailUrl(
                    data.getSessionId(),
                    DeviceInfo.getDeviceId(activity),
                    DeviceInfo.getDeviceModel(activity));

            if (view != null) {
                view.startLoading(LocalizedStrings.getString("LOADING"), false);
            }
            TicketDetailApi.execute(url, this);
        }
    }

    @Override
    public ResponseTicketItem getCachedTicket(String guid) {
        // Starts from an empty item, so the caller gets an empty ticket instead of the cached one
        // when there is no login, no cache entry, or a parse error.
        ResponseTicketItem ticket = new ResponseTicketItem();
        ResponseLogin data = getUserData();
        if (data != null) {
            // Reads the entry stored under the user id and guid. onTicketFetched, onTicketCreated
            // and onTicketRefreshed write entries under this key.
            ticketJson = storage.get(CacheKeys.ticketKey(data.getId(), guid));
            if (ticketJson != null) {
                try {
                    ticket = JsonParser.parseTicketItem(ticketJson);
                } catch (HappyException e) {
                    Logger.error("DetailTicketInteractor", "json parse", e);
                }
            }
        }
        return ticket;

    }

    @Override
    public ResponseTicketItem getCachedTicketById(String id, int level) {
        ResponseTicketItem ticket = new ResponseTicketItem();
        ResponseLogin data = getUserData();
        if (data != null) {
            // Reads the entry keyed by user id, ticket identifier and level. onTicketEdited,
            // onTicketStatusChanged and onDocumentSigned write entries under this key, passing the
            // ticket guid and level id.
            ticketJson = storage.get(CacheKeys.ticketLevelKey(data.getId(), id, level));
            if (ticketJson != null) {
                try {
                    ticket = JsonParser.parseTicketItem(ticketJson);
                } catch (HappyException e) {
                    Logger.error("DetailTicketInteractor", "json parse", e);
                }
            }
        }
        return ticket;
    }

    @Override
    public boolean canValidate() {
        // Stays false when there is no login or the cached ticket list fails to parse. It becomes
        // true only when the parsed generic response reports an OK status.
        boolean result = false;
        ResponseLogin data = getUserData();
        if (data != null) {
            String cache = storage.getTicketList(data.getId());

            try {
                result = JsonParser.parseGenericResponse(cache).isStatusOk();
            } catch (HappyException e) {
                Logger.error("DetailTicketInteractor", "json parse", e);
            }
        }
        return result;
    }

    @Override
    public void onVerifierInfo(ResponseVerifierInfoUser response) {
        if (view != null) {
            view.finishLoading();
            view.onVerifierInfo(response);
        }
    }

    @Override
    public void onDocumentFileReceived(byte[] file, Bundle extra) {
        if (view != null) {
            // Reads back the document put in the bundle by downloadDocument.
            DocumentTicket document = (DocumentTicket) extra.getSerializable("document");

            if (document != null) {
                try {
                    // Writes the bytes under the document's name. An IOException goes to
                    // failureCall with a localized message that ends in the file name.
                    new ActivityResultHelper(activity).saveFile(file, document.getName());
                } catch (IOException e) {
                    String fileName = document.getName();
                    HappyException exception = new WriteDocumentException(
                            LocalizedStrings.getString("ERROR_DOWNLOAD_FILE") + fileName + "\n");
                    // failureCall reports the write error to the view and clears loading, so the
                    // method returns right after it.
                    failureCall(exception);
                    return;
                }
                // Only reached when the write succeeded.
                view.onDocumentSaved(document);
            }
            // Also runs when the bundle held no document, so loading is cleared even though
            // nothing was saved.
            view.finishLoading();
        }
    }

    @Override
    public void onDownloadFailed(Bundle extra, HappyException exception) {
        if (view != null) {
            // The exception itself is not passed on. The view learns only which document failed,
            // and only if the bundle still carries it.
            view.finishLoading();

            DocumentTicket document = (DocumentTicket) extra.getSerializable("document");
            if (document != null) {
                view.onDocumentDownloadFailed(document);
            }
        }
    }

    @Override
    public void onTicketFetched(ResponseTicketItem ticket, String json) {
        if (view != null) {
            ResponseLogin data = getUserData();
            if (data != null) {
                // Caches the fresh ticket under its guid so a later getCachedTicket call returns
                // this version.
                storage.put(CacheKeys.ticketKey(data.getId(), ticket
                        .getTicket()
                        .getGuid()), json);
            }
            view.onTicketUpdated(ticket);
            view.finishLoading();
        }
    }

    @Override
    public void onTicketEdited(ResponseTicketItem ticket, String json) {
        if (view != null) {
            // Unlike the other ticket callbacks, this one notifies the view before writing the
            // level-keyed cache entry.
            view.onTicketEdited(ticket);

            ResponseLogin data = getUserData();
            if (data != null) {
                storage.put(CacheKeys.ticketLevelKey(data.getId(), ticket
                        .getTicket()
                        .getGuid(), ticket
                        .getTicket()
                        .getLevelId()), json);
            }
            view.finishLoading();
        }
    }

    @Override
    public void onDocumentShown(Bundle extra) {
        if (view != null) {
            view.finishLoading();
            // The document may be null if the bundle lacks it. The cast is passed to the view
            // unchecked.
            view.onDocumentOpened((DocumentTicket) extra.getSerializable("document"));
        }
    }

    @Override
    public void onSignStarted(ResponseInitDigitalSign response) {
        if (view != null) {
            view.finishLoading();
            view.onSignStarted(response);
        }
    }

    @Override
    public void onSignStatus(ResponseCheckSignStatus response) {
        if (view != null) {
            view.finishLoading();
            view.onSignStatusReceived(response);
        }
    }

    @Override
    public void onSignFinished(HappyException e) {
        if (view != null) {
            view.finishLoading();
            // The exception argument is not used. The view only receives a finished signal.
            view.onSignFinished();
        }
    }

    @Override
    public void changeStatus(int status, String statusDescription) {
        ResponseLogin data = getUserData();
        if (data != null) {
            String url = ApiUrls.getChangeStatusUrl(
                    data.getSessionId(),
                    String.valueOf(status),
                    statusDescription,
                    DeviceInfo.getDeviceId(activity),
                    DeviceInfo.getDeviceModel(activity));

            if (view != null) {
                view.startLoading(LocalizedStrings.getString("LOADING"), false);
            }
            // Settings changes reply through onSuccess, which tells the view only that the call
            // succeeded.
            TicketSettingsApi.execute(url, this);
        }
    }

    @Override
    public void onSuccess(BaseDto response) {
        if (view != null) {
            view.finishLoading();
            view.onSuccess();
        }
    }

    @Override
    public void onTicketCreated(ResponseTicketItem ticket, Bundle extra, String json) {
        if (view != null) {
            ResponseLogin data = getUserData();
            // TextUtils.isEmpty treats both null and "" as empty, so a created ticket without a
            // guid is shown but never cached.
            if (data != null && !TextUtils.isEmpty(ticket.getTicket().getGuid())) {
                storage.put(CacheKeys.ticketKey(data.getId(), ticket.getTicket().getGuid()), json);
            }
            view.onTicketChanged(ticket);
            view.finishLoading();
        }
    }

    @Override
    public void onTicketRefreshed(ResponseTicketItem ticket, String json) {
        if (view != null) {
            ResponseLogin data = getUserData();
            if (data != null) {
                storage.put(CacheKeys.ticketKey(data.getId(), ticket
                        .getTicket()
                        .getGuid()), json);
            }
            view.onTicketUpdated(ticket);
            view.finishLoading();
        }
    }

    @Override
    public void onActionFieldsLoaded(ResponseGenericFields fields, ActionTicket ticket,
                                     boolean requestPin) {

        if (view != null) {
            view.onActionFieldsReady(fields, ticket, requestPin);
            view.finishLoading();
        }
    }

    @Override
    public void onTicketStatusChanged(ResponseTicketItem ticket, String json) {
        if (view != null) {
            ResponseLogin data = getUserData();
            if (data != null) {
                storage.put(CacheKeys.ticketLevelKey(data.getId(), ticket
                        .getTicket()
                        .getGuid(), ticket
                        .getTicket()
                        .getLevelId()), json);
            }
            view.onTicketStatusChanged(ticket);
            view.finishLoading();
        }
    }

    @Override
    public void onDocumentSigned(ResponseTicketItem ticket, Bundle extra, String json) {
        if (view != null) {
            ResponseLogin data = getUserData();
            // Same guard as onTicketCreated, but the signed ticket is cached under the level key
            // and the view is told to reload it.
            if (data != null && !TextUtils.isEmpty(ticket.getTicket().getGuid())) {
                storage.put(CacheKeys.ticketLevelKey(data.getId(), ticket
                        .getTicket()
                        .getGuid(), ticket
                        .getTicket()
                        .getLevelId()), json);
            }
            view.onTicketReloaded(ticket);
            view.finishLoading();
        }
    }

    @Override
    public void failureCall(HappyException e) {
        if (view != null) {
            view.errorService(e);
            view.finishLoading();
        }
    }
}
