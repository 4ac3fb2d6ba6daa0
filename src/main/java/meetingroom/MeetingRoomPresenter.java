/*
 * Turns meeting room actions into server requests and routes their results back to the attached
 * view. Each request method reads the logged-in user and builds a URL from the session id, device
 * data and the action's arguments. It may start a loading indicator, then fires a request with
 * itself as listener; with no logged-in user nothing is sent. Chat pages and an opened-room marker
 * live in the cache under keys built from room and user id. Every callback first checks that a
 * view is attached, so results arriving without one are dropped, including the cache writes they
 * would make.
 */
package meetingroom;

import requests.EndRoomRequest;
import requests.JoinRoomRequest;
import requests.LeaveRoomRequest;
import requests.RenameRoomRequest;
import requests.UpdateRoomRequest;
import requests.InviteRequest;
import requests.SetStatusRequest;
import messaging.MessageSendRequest;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.valtevel.brasarex.beans.Coworker;
import com.valtevel.brasarex.beans.MeetingRoom;
import com.valtevel.brasarex.beans.MsgChat;
import com.valtevel.brasarex.dto.BaseDto;
import com.valtevel.brasarex.dto.response.ResponseChat;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import app.util.ApiUrls;
import app.util.DeviceInfo;
import app.util.JsonParser;
import app.util.LocalizedStrings;

import app.chat.ChatInteractor;

import callbacks.RoomCallback;

import messaging.ChatInfoRequest;
import messaging.ChatPageRequest;

import session.CacheKeys;

public class MeetingRoomPresenter extends ChatInteractor implements MeetingRoomActions,
		UpdateRoomRequest.Listener, RoomCallback, InviteRequest.Listener, SetStatusRequest.Listener,
		LeaveRoomRequest.Listener, EndRoomRequest.Listener, RenameRoomRequest.Listener,
		JoinRoomRequest.Listener {


	public MeetingRoomPresenter(Activity activity) {
		super(activity);
	}


	@Override
	public ResponseChat getChatPage(String meetingRoomId, int startPosition, int pageSize, boolean showLoading) {
		// Returns the cached page at once and refreshes it by request; with no login an empty chat
		// is returned and nothing is requested.
		ResponseLogin login = getUserData();
		ResponseChat chat = new ResponseChat();
		if (login != null) {
			String cache = this.cache.get(CacheKeys.chatKey(meetingRoomId, login.getId()));
			try {
				// A cache entry that fails to parse is treated as no cache, so the screen starts
				// from an empty chat.
				chat = JsonParser.parseChat(cache);
			} catch (HappyException e) {
				chat = new ResponseChat();
			}

			// Always requests from the first position; the cached chat is returned meanwhile.
			String url = ApiUrls.chatPageUrl(
					login.getSessionId(),
					meetingRoomId,
					0,
					pageSize,
					DeviceInfo.deviceId(activity),
					DeviceInfo.appVersion(activity));
			// The spinner appears only when nothing cached is shown, a view is attached and the
			// caller asked for it; a cached chat with three messages shows none even when
			// showLoading is true.
			boolean _showLoading = chat.getMessages().isEmpty() && view != null && showLoading;
			if (_showLoading) {
				view.startLoading(LocalizedStrings.get("LOADING"), false);
			}

			// The old cache string travels with the request so onChatLoaded can detect new data,
			// and the room and user ids rebuild the same cache key there.
			Bundle args = new Bundle();
			args.putString("cache", cache);
			args.putString("meeting_room", meetingRoomId);
			args.putString("user_id", login.getId());

			ChatPageRequest.request(url, args, MeetingRoomPresenter.this);
		}

		return chat;
	}


	@Override
	public void onChatLoaded(ResponseChat chat, Bundle args, String newCache) {
		if (view != null) {
			// Cache and view change only when the new JSON differs from the string sent; with no
			// prior entry the stored value is null, so any response counts as new. finishLoading
			// runs either way.
			if (!newCache.equals(args.getString("cache"))) {
				if (chat != null) {
					String meetingRoomId = args.getString("meeting_room");
					String userId = args.getString("user_id");
					cache.put(CacheKeys.chatKey(meetingRoomId, userId), newCache);
					view.onChatLoaded(chat);
				}
			}
			view.finishLoading();
		}
	}


	@Override
	public void clearCachedChat(String meetingRoomId) {
		ResponseLogin login = getUserData();
		if (login != null)
			cache.remove(CacheKeys.chatKey(meetingRoomId, login.getId()));
	}


	@Override
	public void loadChatInfo(String meetingRoomId) {
		ResponseLogin login = getUserData();
		if (login != null) {

			String url = ApiUrls.chatInfoUrl(
									login.getSessionId(),
									"",
									meetingRoomId,
									DeviceInfo.deviceId(activity),
									DeviceInfo.appVersion(activity));

			ChatInfoRequest.request(url, this);
		}
	}


	@Override
	public void markOpened(String meetingRoomId) {
		ResponseLogin login = getUserData();
		// Stores "true" under a key taking user id first, the reverse of chatKey's order;
		// isCachedRoom reads it and a successful join removes it.
		if (login != null)
			cache.put(CacheKeys.openedRoomKey(login.getId(), meetingRoomId), "true");
	}


	@Override
	public boolean isCachedRoom(String meetingRoomId) {
		ResponseLogin login = getUserData();
		// True only with a logged-in user and a non-empty stored value; without login the empty
		// string makes it false.
		return !TextUtils.isEmpty(login != null ? cache.get(CacheKeys.openedRoomKey(login.getId(), meetingRoomId)) : "");
	}


	@Override
	public void deleteMessage(MsgChat msgChat) {
		ResponseLogin login = getUserData();
		if (login != null) {
			String url = ApiUrls.chatMessageUrl(
					login.getSessionId(),
					msgChat,
					DeviceInfo.deviceId(activity),
					DeviceInfo.appVersion(activity));

			Bundle args = new Bundle();
			args.putSerializable("msg_chat", msgChat);
			args.putSerializable("msg_chat_new", msgChat);
			MessageSendRequest.request(url, args, false, this);
		}
	}


	@Override
	public void renameRoom(String meetingRoomId, String nameRoom) {
		ResponseLogin login = getUserData();
		if (login != null) {
			String url = ApiUrls.renameRoomUrl(
					login.getSessionId(),
					meetingRoomId,
					nameRoom,
					DeviceInfo.deviceId(activity),
					DeviceInfo.appVersion(activity));
			// Unlike invite, leave, end and join, renaming starts no loading indicator.
			RenameRoomRequest.execute(url, this);
		}
	}


	@Override
	public void onServiceError(HappyException exception, boolean refreshOffline) {
		if (view != null) {
			// The error is shown only when refreshOffline is set, but loading is stopped in every
			// case so the indicator does not stay on.
			if (refreshOffline)
				view.errorService(exception);
			view.finishLoading();
		}
	}


	@Override
	public void updateRoom(String meetingRoomId, boolean updateInfo) {
		ResponseLogin login = getUserData();
		if (login != null) {
			String url = ApiUrls.updateRoomUrl(
					login.getSessionId(),
					meetingRoomId,
					DeviceInfo.deviceId(activity),
					DeviceInfo.appVersion(activity));

			Bundle args = new Bundle();
			// The flag comes back with the response and is read by onRoomSaved.
			args.putBoolean("update", updateInfo);
			UpdateRoomRequest.execute(url, args, this);
		}
	}


	@Override
	public void onRoomSaved(MeetingRoom room, Bundle args) {
		if (view != null) {
			// Missing args default to true, so a save without the flag counts as a status update.
			boolean updateStatus = args != null ? args.getBoolean("update") : true;
			((MeetingRoomController) view).onRoomUpdated(room, updateStatus);
			view.finishLoading();
		}
	}


	@Override
	public void inviteCoworker(Coworker coworker, MeetingRoom meetingRoom) {
		ResponseLogin login = getUserData();
		if (login != null) {
			String url = ApiUrls.inviteUrl(
					login.getSessionId(),
					coworker.getId(),
					meetingRoom.getId(),
					DeviceInfo.deviceId(activity),
					DeviceInfo.appVersion(activity));
			if (view != null)
				view.startLoading(LocalizedStrings.get("INVITING"), false);
			InviteRequest.execute(url, this);
		}
	}


	/**
	 * The response status is not checked; any invite response triggers a status refresh.
	 */
	@Override
	public void onInviteResponse(BaseDto dto) {
		if (view != null) {
			((MeetingRoomController) view).onStatusUpdated();
			view.finishLoading();
		}
	}


	@Override
	public void setCoworkerStatus(String meetingRoomId, int newStatus) {
		ResponseLogin login = getUserData();
		if (login != null) {
			String url = ApiUrls.setStatusUrl(
					login.getSessionId(),
					meetingRoomId,
					newStatus,
					DeviceInfo.deviceId(activity),
					DeviceInfo.appVersion(activity));

			SetStatusRequest.execute(url, this);
		}
	}


	/**
	 * Handled like an invite response: the view refreshes its status and loading stops.
	 */
	@Override
	public void onCloseRoomResponse(BaseDto dto) {
		if (view != null) {
			((MeetingRoomController) view).onStatusUpdated();
			view.finishLoading();
		}
	}


	@Override
	public void leaveRoom(String meetingRoomId) {
		ResponseLogin login = getUserData();
		if (login != null) {
			// Leave and end share this URL builder and differ only in loading text and request
			// class.
			String url = ApiUrls.endOrLeaveRoomUrl(
					login.getSessionId(),
					meetingRoomId,
					DeviceInfo.deviceId(activity),
					DeviceInfo.appVersion(activity));
			if (view != null)
				view.startLoading(LocalizedStrings.get("LEAVING"), false);
			LeaveRoomRequest.execute(url, this);
		}
	}


	@Override
	public void endRoom(String meetingRoomId) {
		ResponseLogin login = getUserData();
		if (login != null) {
			String url = ApiUrls.endOrLeaveRoomUrl(
					login.getSessionId(),
					meetingRoomId,
					DeviceInfo.deviceId(activity),
					DeviceInfo.appVersion(activity));
			if (view != null)
				view.startLoading(LocalizedStrings.get("ENDING"), false);
			EndRoomRequest.execute(url, this);
		}
	}


	@Override
	public void joinRoom(MeetingRoom meetingRoom) {
		ResponseLogin login = getUserData();
		if (login != null) {
			String url = ApiUrls.joinRoomUrl(
					login.getSessionId(),
					meetingRoom.getId(),
					"",
					DeviceInfo.deviceId(activity),
					DeviceInfo.appVersion(activity));

			// The room and user id travel with the request because the response callback needs
			// them to rebuild the opened-room key.
			Bundle args = new Bundle();
			args.putSerializable("MeetingRoom", meetingRoom);
			args.putString("user_id", login.getId());
			if (view != null)
				view.startLoading(LocalizedStrings.get("PROGRESS_JOIN"), false);
			JoinRoomRequest.execute(url, args, this);
		}
	}


	@Override
	public void onJoinRoomResponse(BaseDto dto, Bundle args) {
		if (view != null) {
			// Only a successful join removes the opened marker, so isCachedRoom then returns
			// false, and notifies onSuccess; a failed join only stops loading.
			if (dto.isStatusOk()) {
				MeetingRoom room = (MeetingRoom) args.getSerializable("MeetingRoom");
				cache.remove(CacheKeys.openedRoomKey(args.getString("user_id"), room.getId()));
				((MeetingRoomController) view).onSuccess();
			}
			view.finishLoading();
		}
	}


	@Override
	public void onRequestDone(BaseDto dto) {
		// Generic completion that only stops the loading indicator.
		if (view != null) {
			view.finishLoading();
		}
	}
}
