/*
 * What a meeting-room row must offer: show room details, confirm leaving, open the room, report
 * errors.
 */
package meetingroom2;

import android.content.Context;

import com.valtevel.brasarex.beans.MeetingRoom;
import com.valtevel.brasarex.utils.exceptions.HappyException;

public interface RoomView {
    void showIcon(String link, int size);
    void setName(String name);
    void showUsers(boolean closed, String users);
    void showDoorState(boolean closed);
    void errorService(HappyException e);
    Context getContext();
    void confirmLeave(String name);
    void openRoom(MeetingRoom meetingRoom);
    void showLeaveOption(String joinData);
}
