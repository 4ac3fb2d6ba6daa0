/*
 * Operations used in both directions. The fragment casts its presenter to this type for actions
 * and dialog data. MeetingRoomPresenter casts its view to this type and calls onRoomUpdated,
 * onStatusUpdated and onSuccess when requests finish.
 */
package meetingroom;

import com.valtevel.brasarex.beans.Coworker;
import com.valtevel.brasarex.beans.MeetingRoom;
import com.valtevel.brasarex.dto.response.ResponseLogin;

import java.util.ArrayList;

public interface MeetingRoomController {


	void closeDoor();


	void leaveRoom();


	void endRoom();


	void setEnded(boolean isEnded);


	void openDoor();


	ArrayList getCoworkers();


	void handleBack();


	ResponseLogin getUserData();


	void selectCoworker(Coworker coworker);


	String getRoomImage();


	void onSuccess();


	void joinRoom(MeetingRoom meetingRoom);


	void onStatusUpdated();


	void onRoomUpdated(MeetingRoom meetingRoom, boolean updateStatus);


	String getRoomName();


	void kickCoworker(Coworker coworker);
}
