/*
 * Connects a chat screen to the backend, the local cache and device content. Most actions load the
 * stored login with getUserData, build a URL through ApiUrls with the session id, device id and
 * app version, and start a request with this object as listener. With no stored login they do
 * nothing. Replies return through the listener methods, which update the view given by setView, so
 * setView must run before any request whose callback has no view null check. Chat pages, drafts,
 * previews and the autoplay setting live in the SessionManager cache under CacheKeys keys, and
 * multi-image uploads share three counters that uploadImages resets and the upload callbacks
 * advance.
 */
package app.chat;

import requests.AddFavouriteRequest;
import requests.CreateChatRequest;
import requests.DeleteRequester;
import requests.ForwardRequest;

import files.FileDetails;

import upload.ImageResult;
import upload.UploadCallback;
import upload.UploadTask;

import session.CacheKeys;
import session.SessionManager;

import analytics.AppPreferences;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.util.Size;

import app.util.ApiUrls;
import app.util.DeviceInfo;
import app.util.DocumentDownloadTask;
import app.util.JsonParser;
import app.util.LocalizedStrings;
import app.util.Logger;

import app.permissions.UploadFileTask;

import com.google.gson.Gson;
import com.valtevel.brasarex.beans.CompanyArea;
import com.valtevel.brasarex.beans.Contact;
import com.valtevel.brasarex.beans.Coworker;
import com.valtevel.brasarex.beans.Document;
import com.valtevel.brasarex.beans.Draft;
import com.valtevel.brasarex.beans.ImageSize;
import com.valtevel.brasarex.beans.MsgChat;
import com.valtevel.brasarex.beans.UserAvailability;
import com.valtevel.brasarex.db.ChatDB;
import com.valtevel.brasarex.dto.BaseDto;
import com.valtevel.brasarex.dto.response.ResponseChat;
import com.valtevel.brasarex.dto.response.ResponseChatInfo;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.dto.response.ResponsePreview;
import com.valtevel.brasarex.dto.response.ResponseUserAvailability;
import com.valtevel.brasarex.utils.AppUtils;
import com.valtevel.brasarex.utils.exceptions.HappyException;
import com.valtevel.brasarex.utils.exceptions.ServiceBadResponseException;

import group.area.AreaJoinPresenter;
import group.area.AreaListener;

import messaging.ChatHistoryRequest;
import messaging.ChatInfoRequest;
import messaging.ChatPageRequest;
import messaging.EventEmitter;
import messaging.MessageSendRequest;

import parsing.ChatResult;
import parsing.ChatResultParser;

import documents.DocumentListResultListener;

import autoplay.AutoplayStatus;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Implementing each request's listener interface lets every request pass this one object as its
 * callback, so a single instance receives the results of all the requests it starts.
 */
public class ChatInteractor implements ChatInteractorContract, ChatPageRequest.ChatPageListener, MessageSendRequest.MessageSentListener, MessageSendRequest.MessageSendFailedListener, UploadCallback, UploadFileTask.UploadListener, ForwardRequest.ForwardListener, ChatInfoRequest.ChatInfoListener, AreaListener, CreateChatRequest.CreateChatListener, DocumentListResultListener, ChatHistoryRequest.ChatHistoryListener,
    DeleteRequester.RemoveFavouriteListener, AddFavouriteRequest.AddFavouriteListener {

    protected final Activity activity;
    protected final SessionManager cache;
    /**
     * Null until setView is called; callbacks that check it silently drop results while no screen
     * is attached.
     */
    protected ChatView view;

    /**
     * Batch state for uploadImages: totalFiles is the batch size, uploadedCount counts successful
     * files for onMultimediaUploaded, and progress is the percentage already earned by finished
     * files, used by onUploadProgress.
     */
    private int totalFiles = 0;
    private int uploadedCount = 0;
    private float progress = 0f;

    public ChatInteractor(Activity activity) {
        this.activity = activity;
        cache = SessionManager.getInstance(activity);
    }

    /**
     * Publishes the URL through EventEmitter with no payload; sendMessages uses this instead of a
     * direct request.
     */
    private static void emitEvent(String url) {
        EventEmitter.emit(url, null);
    }

    /**
     * Requests the chat's history; nothing is sent when no login is stored.
     */
    @Override
    public void loadChatHistory(String chatId) {
        ResponseLogin response = getUserData();

        if (response != null) {
            ChatHistoryRequest.request(ApiUrls.chatHistoryUrl(response.getSessionId(), chatId, DeviceInfo.getDeviceId(activity), DeviceInfo.getAppVersion(activity)), this);
        }
    }

    /**
     * Flags the message in "msg_chat" as unsent and errored and hands it back to the view; view is
     * used here without a null check.
     */
    @Override
    public void onSendMessageError(Bundle bundle) {
        MsgChat message = (MsgChat) bundle.getSerializable("msg_chat");

        if (message != null) {
            message.setSended(false);
            message.error();

            view.replyToMessage2(message);
        }
    }

    @Override
    public void loadChatInfo(String chatId) {
        ResponseLogin response = getUserData();

        if (response != null) {
            ChatInfoRequest.request(ApiUrls.chatInfoUrl(response.getSessionId(), chatId, "", DeviceInfo.getDeviceId(activity), DeviceInfo.getAppVersion(activity)), this);
        }
    }

    @Override
    public void showDocument(Document document) {

    }

    /**
     * Starts UploadFileTask on the thread-pool executor rather than AsyncTask's serial default, so
     * this upload can run alongside other tasks; its progress and results come back to this
     * object's upload callbacks.
     */
    @Override
    public void sendFile(Uri uri, String type) {
        ResponseLogin response = getUserData();

        if (response != null) {
            new UploadFileTask(activity, this, response.getSessionId(), DeviceInfo.getDeviceId(activity)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, uri, type, null);
        }
    }

    /**
     * Uses the same chatMessageUrl as sending. "msg_chat_new" always carries the message, but
     * "msg_chat" is added only when the message is already marked deleted; onMessageSendFailed
     * uses the presence of "msg_chat" to mark a failed message pending removal.
     */
    @Override
    public void deleteMessage(MsgChat message) {
        ResponseLogin response = getUserData();

        if (response != null) {
            String url = ApiUrls.chatMessageUrl(response.getSessionId(), message, DeviceInfo.getDeviceId(activity), DeviceInfo.getAppVersion(activity));

            Bundle msgBundle = new Bundle();
            if (message.isDeleted()) {
                msgBundle.putSerializable("msg_chat", message);
            }
            msgBundle.putSerializable("msg_chat_new", message);
            MessageSendRequest.request(url, msgBundle, false, this);
        }
    }

    /**
     * Pairs with readCache under CacheKeys.cacheKey(chatId); this key is separate from the
     * per-user chatCacheKey that getChatPage and onChatLoaded use.
     */
    @Override
    public void saveCache(String chatId, String json) {
        String key = CacheKeys.cacheKey(chatId);
        cache.write(key, json);
    }

    @Override
    public ChatDB getChatDB() {
        return cache.getChatDB();
    }

    @Override
    public void onCoworkerAreaSelected(CompanyArea area, boolean addItem, Coworker coworker) {

    }

    /**
     * Returns the cached page at once and also starts a network refresh whose result arrives in
     * onChatLoaded. With no stored login it returns an empty ResponseChat and sends nothing.
     */
    @Override
    public ResponseChat getChatPage(String id, int lastTimestamp, int lastId, boolean showLoader) {
        ResponseLogin response = getUserData();
        ResponseChat responseChat = new ResponseChat();

        if (response != null) {
            String cacheKey = CacheKeys.chatCacheKey(id, response.getId());
            String accessToken = response.getSessionId();

            String json = cache.read(cacheKey);

            // A cached entry that fails to parse is treated as an empty page, so the loader below
            // can still be shown.
            try {
                responseChat = JsonParser.parseChat(json);
            } catch (HappyException ex) {
                Logger.error("ChatInteractor", "json parse", ex);
                responseChat = new ResponseChat();
            }

            String url = ApiUrls.chatPageUrl(accessToken, id, 0, lastId, DeviceInfo.getDeviceId(activity), DeviceInfo.getAppVersion(activity));

            // Only start loader if there is no data
            if (responseChat.getMessages().isEmpty() && view != null && showLoader) {
                view.startLoading(LocalizedStrings.get("LOADING"), false);
            }

            // The raw cached string, chat id and user id travel with the request so onChatLoaded
            // can tell whether the server reply changed and rewrite the same cache key.
            Bundle bundle = new Bundle();
            bundle.putString("cache", json);
            bundle.putString("group", id);
            bundle.putString("user_id", response.getId());

            ChatPageRequest.request(url, bundle, this);
        }

        return responseChat;
    }

    /**
     * Builds the send URL but emits it as an event instead of calling a request class. Posting to
     * a Handler on the main looper runs the emit on the main thread after this call returns,
     * whichever thread called it.
     */
    @Override
    public void sendMessages(String id, ArrayList msgChatArrayList) {
        ResponseLogin response = getUserData();

        if (response != null) {
            String url = ApiUrls.sendMessagesUrl(response.getSessionId(), id, msgChatArrayList, DeviceInfo.getDeviceId(activity), DeviceInfo.getAppVersion(activity));

            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(() -> emitEvent(url));
        }
    }

    /**
     * isDiscoverable is passed to the view second and isExpired third, the reverse of the order
     * this callback receives them.
     */
    @Override
    public void onAreaLoaded(CompanyArea selectedArea, boolean isExpired, boolean isDiscoverable, boolean showMapIcon) {
        if (view != null) {
            view.showCompanyArea(selectedArea, isDiscoverable, isExpired, showMapIcon);
        }
    }

    @Override
    public void saveChatDB(ChatDB chatDB) {
        cache.setChatDB(chatDB);
    }

    /**
     * A missing file or empty path is reported as a multimedia error. For "video" the size is read
     * from the file's Uri, falling back to 0 by 0 when it cannot be read; for "document" a dialog
     * shows the file name; any other type is ignored. The view is used without a null check.
     */
    @Override
    public void onUploadComplete(ImageResult imageResult) {
        if (imageResult.getFile() == null || imageResult.getFile().getFilePath().length() == 0) {

            ServiceBadResponseException error = new ServiceBadResponseException(LocalizedStrings.get("ERROR_SEND_MULTIMEDIA"));
            view.errorService(error);
        } else {
            if (imageResult.getType().equals("video")) {
                Uri uri = imageResult.getFile().getFileUri();
                Size videoSize = DeviceInfo.getVideoSize(activity, uri);

                int width = 0;
                int height = 0;

                if (videoSize != null) {
                    width = videoSize.getWidth();
                    height = videoSize.getHeight();
                }

                // ImageSize takes the height before the width.
                ImageSize imageSize = new ImageSize(imageResult.getFile().getFilePath(), height, width);
                view.showImage(imageSize);

            } else if (imageResult.getType().equals("document")) {
                FileDetails fileDetails = FileDetails.fromUri(activity, imageResult.getFile().getFileUri());

                // No dialog appears when the Uri yields no file details.
                if (fileDetails != null) {
                    String fileName = fileDetails.getName();
                    view.showDialog(fileName, imageResult.getFile().getFilePath());
                }
            }
        }
    }

    /**
     * The list needs at least one entry, and later entries are ignored. An IOException is logged
     * and whatever was read up to that point is still parsed.
     */
    @Override
    public ChatResult readUriJson(ArrayList<String> uri) {
        ContentResolver resolver = activity.getContentResolver();
        // Reads only the first URI, one char at a time, decoding the bytes as UTF-8.
        StringBuffer out = new StringBuffer();
        InputStream is = null;

        try {
            char current;
            is = resolver.openInputStream(Uri.parse(uri.get(0)));
            if (is != null) {
                InputStreamReader reader = new InputStreamReader(is, StandardCharsets.UTF_8);
                // read() returns -1 at end of stream, which cast to char is 0xFFFF, the same as
                // (char) -1, so the loop ends there; a U+FFFF character in the content would also
                // end it.
                while ((current = (char) reader.read()) != (char) -1)
                    out.append(current);
            }

        } catch (IOException e) {
            Logger.error("ChatInteractor", "contact info", e);
        } finally {
            // The finally block closes the stream whether reading succeeded or threw.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignored) {
                }
            }
        }

        String jsonResult = new String(out);
        return ChatResultParser.parse(jsonResult).toChatResult();
    }

    /**
     * Only the first coworker's availability is read, and type 0 is never forwarded: a first entry
     * of type 2 calls setRecordingState(2), while an empty list or type 0 leaves the view
     * unchanged.
     */
    @Override
    public void onUserAvailability(ResponseUserAvailability response, String chatId) {
        if (!response.getCoworkers().isEmpty()) {
            int state = ((UserAvailability) response.getCoworkers().get(0)).getType();

            if (state != 0 && view != null) {
                view.setRecordingState(state);
            }
        }
    }

    @Override
    public void onChatInfo(ResponseChatInfo responseChatInfo) {
        if (view != null) {
            view.showChatInfo(responseChatInfo);
        }
    }

    /**
     * Success clears the error flag as well as marking the message sent, then the message goes to
     * deleteMessage2; only bundles carrying "msg_chat" have any effect.
     */
    @Override
    public void onMessageSent(Bundle bundle) {
        MsgChat message = (MsgChat) bundle.getSerializable("msg_chat");

        if (message != null && view != null) {
            message.setSended(true);
            message.setHasError(false);

            view.deleteMessage2(message);
        }
    }

    /**
     * Acts only when "msg_chat_new" is present. If "msg_chat" is also present, as after
     * deleteMessage on an already deleted message or after retryMessage, the failed message is
     * also marked pending removal. The view is used without a null check.
     */
    @Override
    public void onMessageSendFailed(Bundle bundle) {
        MsgChat message = (MsgChat) bundle.getSerializable("msg_chat");
        MsgChat newMessage = (MsgChat) bundle.getSerializable("msg_chat_new");

        if (newMessage != null) {
            if (message != null) {
                newMessage.setPendingRemove(true);
            }

            newMessage.setSended(false);
            newMessage.error();

            view.updateFailedMessage(newMessage);
        }
    }

    /**
     * Reads "msg_chat_new" and shows the options menu once that message is marked sent.
     */
    @Override
    public void onNewMessageSent(Bundle bundle) {
        MsgChat message = (MsgChat) bundle.getSerializable("msg_chat_new");

        if (message != null && view != null) {
            message.setSended(true);
            view.showOptionsMenu();
        }
    }

    /**
     * Drafts are keyed by user id, chat id and type, the same key saveDraft and removeDraft use.
     * Returns null with no stored login, and Gson yields null when no draft is stored.
     */
    @Override
    public Draft getDraft(String id, String type) {
        Draft draft = null;
        ResponseLogin response = getUserData();

        if (response != null) {
            String key = CacheKeys.draftKey(response.getId(), id, type);
            String json = cache.read(key);

            Gson gson = new Gson();
            draft = gson.fromJson(json, Draft.class);
        }
        return draft;
    }

    /**
     * Reads back the int that the originating request stored under KEY_POSITION and ends the
     * loader that request started.
     */
    @Override
    public void onPositionResult(BaseDto baseDto, Bundle bundle) {
        if (view != null) {
            view.setUnreadCount(bundle.getInt("KEY_POSITION"));
            view.finishLoading();
        }
    }

    /**
     * Shows a deleting loader that the request's callback or failureCall closes. The userId is
     * stored under KEY_POSITION, and the callback passes that value to setUnreadCount.
     */
    @Override
    public void deleteChatItem(String id, int messageId, int userId) {
        ResponseLogin response = getUserData();
        if (response != null) {
            String url = ApiUrls.deleteMessageUrl(response.getSessionId(), id, messageId, DeviceInfo.getDeviceId(activity), DeviceInfo.getAppVersion(activity));

            if (view != null) {
                view.startLoading(LocalizedStrings.get("DELETING"), false);
            }

            Bundle bundle = new Bundle();
            bundle.putInt("KEY_POSITION", userId);

            DeleteRequester.request(url, bundle, this);
        }
    }

    /**
     * Serialises the draft with Gson under the same per-user key that getDraft reads.
     */
    @Override
    public void saveDraft(Draft draft, String id, String type) {
        ResponseLogin response = getUserData();

        if (response != null) {
            String key = CacheKeys.draftKey(response.getId(), id, type);

            Gson gson = new Gson();
            String json = gson.toJson(draft);

            cache.write(key, json);
        }
    }

    @Override
    public void onAttach() {
        if (view != null) {
            view.hideEmptyState();
        }
    }

    /**
     * Uses the view's activity rather than the stored one, so the view must be set.
     */
    @Override
    public void openDocument(Document document) {
        new DocumentDownloadTask(view.getActivity(), document, this, 100).start();
    }

    /**
     * Without a stored login the setting is parsed from "1"; otherwise it is the user's cached
     * value, which may be absent.
     */
    @Override
    public AutoplayStatus getSizeConfig() {
        ResponseLogin response = getUserData();
        String json = "1";

        if (response != null) {
            String key = CacheKeys.autoplayKey(response.getId());
            json = cache.read(key);
        }

        return AppUtils.parseAutoplayState(json);
    }

    /**
     * Besides showing the error, ends any loader shown while a request was running.
     */
    @Override
    public void failureCall(HappyException error) {
        if (view != null) {
            view.errorService(error);
            view.finishLoading();
        }
    }

    /**
     * Reads only the cache and never the network; an entry that fails to parse gives null.
     */
    @Override
    public ResponsePreview getPreview(String url) {
        String key = CacheKeys.previewKey(url);
        String json = cache.read(key);

        ResponsePreview preview = null;

        try {
            preview = JsonParser.parsePreview(json);
        } catch (HappyException ex) {
            Logger.error("ChatInteractor", "response parse", ex);
        }

        return preview;
    }

    /**
     * Loaded from storage on every call; a null result means there is no session and turns most
     * actions into no-ops.
     */
    @Override
    public ResponseLogin getUserData() {
        return ResponseLogin.loadInstance(activity);
    }

    @Override
    public void removeDraft(String id, String type) {
        ResponseLogin response = getUserData();

        if (response != null) {
            String key = CacheKeys.draftKey(response.getId(), id, type);
            cache.remove(key);
        }
    }

    /**
     * Sends with only "msg_chat" in the bundle and the flag set to true; sendRetryMessage builds
     * the identical request.
     */
    @Override
    public void sendNewMessage(MsgChat chatMsg) {
        ResponseLogin response = getUserData();

        if (response != null) {
            String url = ApiUrls.chatMessageUrl(response.getSessionId(), chatMsg, DeviceInfo.getDeviceId(activity), DeviceInfo.getAppVersion(activity));

            Bundle bundle = new Bundle();
            bundle.putSerializable("msg_chat", chatMsg);
            MessageSendRequest.request(url, bundle, true, this);
        }
    }

    /**
     * The position is kept in the bundle under KEY_POSITION for the callback, while text goes into
     * the URL.
     */
    @Override
    public void addUserToChat(String id, int userId, String text, int position) {
        ResponseLogin response = getUserData();

        if (response != null) {
            String url = ApiUrls.addUserUrl(response.getSessionId(), id, userId, text, DeviceInfo.getDeviceId(activity), DeviceInfo.getAppVersion(activity));

            if (view != null) {
                view.startLoading(LocalizedStrings.get("ADDING"), false);
            }

            Bundle bundle = new Bundle();
            bundle.putInt("KEY_POSITION", position);

            AddFavouriteRequest.request(url, bundle, this);
        }
    }

    /**
     * Creates a chat whose only listed member is the given id, with role 1 and an empty name; both
     * a stored login and an attached view are required.
     */
    @Override
    public void createChat(String id) {
        ResponseLogin response = getUserData();

        if (response != null && view != null) {
            ArrayList<String> defaultMembers = new ArrayList<>();
            defaultMembers.add(id);

            int chatRole = 1;
            String chatName = "";

            String url = ApiUrls.createChatUrl(response.getSessionId(), false, chatRole, chatName, null, "", defaultMembers,
                DeviceInfo.getDeviceId(activity), DeviceInfo.getAppVersion(activity));

            if (view != null) {
                view.startLoading(LocalizedStrings.get("CREATING_CHAT"), false);
            }

            CreateChatRequest.request(url, this);
        }
    }

    /**
     * Each finished file adds 100/totalFiles to progress, and the file in flight adds
     * (p/totalFiles)*(p/100), which reaches its full share only at 100. For example, with 4 files,
     * 25 already earned and p = 50: 25 + 12.5 * 0.5 = 31.25.
     */
    @Override
    public void onUploadProgress(long percentage) {
        float uploadProgress = percentage;
        float currentProgress = progress + uploadProgress / totalFiles * uploadProgress / 100f;

        view.onProgressChanged(currentProgress);
        // The share is rounded to two decimals, with any comma turned into a dot so
        // Float.parseFloat accepts the locale's output. With 3 files each adds 33.33, so progress
        // ends at 99.99, and Math.ceil lifts that to 100 so onRecordingStopped still fires.
        if (percentage == 100) {
            DecimalFormat format = new DecimalFormat("0.00");
            String result = format.format(uploadProgress / totalFiles).replace(",", ".");
            progress += Float.parseFloat(result);

            if (Math.ceil(progress) >= 100) {
                view.onRecordingStopped();
            }
        }
    }

    /**
     * Wraps the text in a HappyException for the view's error display; the view must be set.
     */
    @Override
    public void showError(String message) {
        view.errorService(new HappyException(message));
    }

    /**
     * Only successful uploads are counted, so the input is cleared only once every file in the
     * batch has succeeded; with 3 files and one failure, the count stops at 2.
     */
    @Override
    public void onMultimediaUploaded(ImageResult imageResult) {
        if (view != null) {
            if (imageResult.getFile() == null || imageResult.getFile().getFilePath().length() == 0) {
                ServiceBadResponseException error = new ServiceBadResponseException(LocalizedStrings.get("ERROR_SEND_MULTIMEDIA"));
                view.errorService(error);
            } else {
                view.setListener(imageResult);

                uploadedCount++;
                if (totalFiles == uploadedCount) {
                    view.clearInput();
                }
            }
        }
    }

    /**
     * Returns an empty string when no login is stored.
     */
    @Override
    public String buildRequestUrl(String type, String itemId) {
        String url = "";
        ResponseLogin response = getUserData();

        if (response != null) {
            url = ApiUrls.requestUrl(response.getSessionId(), type, itemId, DeviceInfo.getDeviceId(activity), DeviceInfo.getAppVersion(activity));
        }
        return url;
    }

    @Override
    public void onCancelUpload() {

    }

    /**
     * Shows the area only when getOrFetchArea returns one at once, using the fixed flags false,
     * true, false; the presenter reports to this object as its AreaListener.
     */
    @Override
    public void selectCompanyArea(String id) {
        ResponseLogin response = getUserData();

        if (response != null && view != null) {
            AreaJoinPresenter presenter = new AreaJoinPresenter(view.getActivity(), response, this);
            CompanyArea currentArea = presenter.getOrFetchArea(id, true, false, false, 1555, true);

            if (currentArea != null) {
                view.showCompanyArea(currentArea, false, true, false);
            }
        }
    }

    @Override
    public void onPositionRemoved(BaseDto baseDto, Bundle bundle) {
        if (view != null) {
            view.setUnreadCount(bundle.getInt("KEY_POSITION"));
            view.finishLoading();
        }
    }

    /**
     * Reads only the first row of the query and returns null when the query gives no cursor or no
     * rows. The number and name come from the Phone.NUMBER and DISPLAY_NAME columns of that row.
     */
    @Override
    public Contact getContact(Uri contactUri) {
        Contact contact = null;
        Cursor cursor = activity.getContentResolver().query(contactUri, null, null, null, null);

        if (cursor != null && cursor.moveToFirst()) {
            int numberColumn = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
            int nameColumn = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);

            String contactName = cursor.getString(nameColumn);
            String contactNumber = cursor.getString(numberColumn);

            contact = new Contact();
            contact.setName(contactName);
            contact.setPhone(contactNumber);

            cursor.close();
        }

        return contact;
    }

    /**
     * The counters are reset before the upload starts, so this batch's callbacks measure against
     * its size. Each path becomes a Uri with an empty caption, and all are uploaded as type
     * "image".
     */
    @Override
    public void uploadImages(ArrayList<String> imagePaths) {
        ResponseLogin response = getUserData();

        if (response != null) {
            totalFiles = 0;
            uploadedCount = 0;

            totalFiles = imagePaths.size();
            progress = 0;

            view.onRecordingStarted();
            ArrayList<String> texts = new ArrayList<>();
            ArrayList<Uri> uris = new ArrayList<>();

            for (int i = 0; i < totalFiles; i++) {
                texts.add("");
                uris.add(Uri.parse(imagePaths.get(i)));
            }

            new UploadTask(activity, response.getSessionId(), DeviceInfo.getDeviceId(activity), this).upload(uris, "image", texts, null, false);
        }
    }

    @Override
    public void setView(ChatView view) {
        this.view = view;
    }

    @Override
    public void forwardMessages(ArrayList list) {
        ResponseLogin response = getUserData();

        if (response != null) {
            String url = ApiUrls.forwardUrl(response.getSessionId(), list, DeviceInfo.getDeviceId(activity), DeviceInfo.getAppVersion(activity));
            ForwardRequest.request(url, this);
        }
    }

    /**
     * Only a reply that differs from the cached string carried in the bundle, and that parsed to a
     * non-null page, is written back under the same key and redrawn; an identical reply skips the
     * redraw. Whenever a view is attached, the loader is finished either way.
     */
    @Override
    public void onChatLoaded(ResponseChat response, Bundle bundle, String json) {
        if (view != null) {
            if (!json.equals(bundle.getString("cache")) && response != null) {
                String cacheKey = CacheKeys.chatCacheKey(bundle.getString("group"), bundle.getString("user_id"));
                cache.write(cacheKey, json);

                view.onChatLoaded(response);
            }
            view.finishLoading();
        }
    }

    /**
     * Uses the same key as saveCache.
     */
    @Override
    public String readCache(String id) {
        return cache.read(CacheKeys.cacheKey(id));
    }

    @Override
    public void onDocumentSent(Document toDeleteDocument) {

    }

    @Override
    public void markIntentConsumed() {
        AppPreferences.putBoolean("intent_consumed", true);
    }

    /**
     * Opens the area only when one was loaded, but finishes the loader either way.
     */
    @Override
    public void onCompanyAreaLoaded(CompanyArea companyArea) {
        if (view != null) {
            if (companyArea != null) {
                view.openCompanyArea(companyArea);
            }
            view.finishLoading();
        }
    }

    /**
     * Both bundle keys point to the same message and the flag is false, so on failure
     * onMessageSendFailed marks this message pending removal.
     */
    @Override
    public void retryMessage(MsgChat chatMsg) {
        ResponseLogin response = getUserData();

        if (response != null) {
            String url = ApiUrls.chatMessageUrl(response.getSessionId(), chatMsg, DeviceInfo.getDeviceId(activity), DeviceInfo.getAppVersion(activity));

            Bundle bundle = new Bundle();
            bundle.putSerializable("msg_chat", chatMsg);
            bundle.putSerializable("msg_chat_new", chatMsg);
            MessageSendRequest.request(url, bundle, false, this);
        }
    }

    /**
     * Builds the same request as sendNewMessage: only "msg_chat" in the bundle, and the flag true.
     */
    @Override
    public void sendRetryMessage(MsgChat chatMsg) {
        ResponseLogin response = getUserData();

        if (response != null) {
            String url = ApiUrls.chatMessageUrl(response.getSessionId(), chatMsg, DeviceInfo.getDeviceId(activity), DeviceInfo.getAppVersion(activity));

            Bundle bundle = new Bundle();
            bundle.putSerializable("msg_chat", chatMsg);
            MessageSendRequest.request(url, bundle, true, this);
        }
    }
}
