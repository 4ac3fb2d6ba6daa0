/*
 * Screen operations a meeting room presenter can drive: confirm dialogs for leave, end, doors,
 * join and kick, plus the coworker picker and banner. It also covers info and message dialogs, the
 * header image, layout tweaks and closing the screen.
 */
package meetingroom;

import com.valtevel.brasarex.beans.Coworker;
import com.valtevel.brasarex.beans.MeetingRoom;

import java.util.ArrayList;

public interface MeetingRoomView {


	void showCoworkerPicker();


	void showLeaveConfirm();


	void showEndConfirm();


	void showOpenDoorConfirm();


	void showJoinConfirm(String message, MeetingRoom meetingRoom);


	void updateCoworkers(ArrayList coworkers, boolean isOwner);


	void showCloseDoorConfirm();


	void showInfoDialog(String title, String message);


	void showBanner(String bannerText);


	void openRoomChat(MeetingRoom meetingRoom);


	void showKickConfirm(Coworker coworker);


	void showMessage(String title, String message);


	void showLinkCopied();


	void loadHeaderImage(String imageUrl);


	void adjustTopMargin();


	void exitRoom();


	void close();
}
