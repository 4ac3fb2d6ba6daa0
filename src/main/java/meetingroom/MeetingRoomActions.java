/*
 * Requests a presenter can make for a meeting room, mostly keyed by its id: rename, refresh,
 * invite, status change, leave, end and join. It also clears the cached chat and marks or checks
 * opened rooms.
 */
package meetingroom;

import com.valtevel.brasarex.beans.Coworker;
import com.valtevel.brasarex.beans.MeetingRoom;

public interface MeetingRoomActions {


	void renameRoom(String meetingRoomId, String nameRoom);


	void updateRoom(String meetingRoomId, boolean updateInfo);


	void inviteCoworker(Coworker coworker, MeetingRoom meetingRoom);


	void setCoworkerStatus(String meetingRoomId, int newStatus);


	void leaveRoom(String meetingRoomId);


	void endRoom(String meetingRoomId);


	void joinRoom(MeetingRoom meetingRoom);


	void clearCachedChat(String meetingRoomId);


	void markOpened(String meetingRoomId);


	boolean isCachedRoom(String meetingRoomId);
}
