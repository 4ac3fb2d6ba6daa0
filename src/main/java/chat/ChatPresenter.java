/*
 * Sends chat messages and builds chat URLs from the saved login, and turns network replies into
 * refresh calls on its listener. sendChat and buildChatUrl each reload the login through
 * getUserData and add the device id and app version to the URL. Requests go through ApiRequest
 * with the presenter itself as the callback, so onResponseSuccess and onResponseFinished each call
 * listener.onRefresh once setListener has supplied a listener.
 */
package chat;

import session.SessionManager;

import android.content.Context;
import android.os.Bundle;

import com.valtevel.brasarex.beans.MsgChat;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import app.util.ApiUrls;
import app.util.DeviceInfo;

import network.ApiRequest;

public class ChatPresenter implements ChatModel, ApiRequest.Callback
{
    /**
     * Null until setListener runs; responses that arrive before then are dropped.
     */
    private ChatCallbacks listener;
    private final SessionManager userSession;
    private final Context context;

    public ChatPresenter(Context context) {
        this.context = context;
        userSession = SessionManager.getInstance(context);
    }

    @Override
    public void onResponseSuccess(android.os.Bundle savedInstanceState) {
        if (listener != null) {
            listener.onRefresh();
        }
    }

    @Override
    public void onResponseFinished(android.os.Bundle savedInstanceState) {
        if (listener != null) {
            listener.onRefresh();
        }
    }

    @Override
    public void sendChat(MsgChat msg) {
        ResponseLogin userData = getUserData();
        // Without a saved login, nothing is sent and no callback follows.
        if (userData != null) {
            String url = ApiUrls.chatMessageUrl(userData.getSessionId(),
                    msg,
                    DeviceInfo.getDeviceId(context),
                    DeviceInfo.getAppVersion(context));
            Bundle bundle = new Bundle();
            // A deleted message travels under both "msg_chat" and "msg_chat_new"; any other
            // message travels only under the latter.
            if (msg.isDeleted()) {
                bundle.putSerializable("msg_chat", msg);
            }
            bundle.putSerializable("msg_chat_new", msg);
            ApiRequest.execute(url, bundle, false, this);
        }
    }

    @Override
    public void setListener(ChatCallbacks listener) {
        this.listener = listener;
    }

    /**
     * Failures produce no listener call.
     */
    @Override
    public void failureCall(HappyException e) {

    }

    @Override
    public ResponseLogin getUserData() {
        return ResponseLogin.loadInstance(context);
    }

    @Override
    public String buildChatUrl(String dest_context_id, String name) {
        ResponseLogin userData = getUserData();
        if (userData != null) {
            return ApiUrls.chatUrl(userData.getSessionId(),
                    dest_context_id,
                    name,
                    DeviceInfo.getDeviceId(context),
                    DeviceInfo.getAppVersion(context));
        } else {
            // Callers get an empty string, not null, when no login is stored.
            return "";
        }
    }
}
