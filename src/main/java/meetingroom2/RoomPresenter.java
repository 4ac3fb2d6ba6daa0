/*
 * Presenter callbacks for one room: view events, binding, join outcome and errors.
 */
package meetingroom2;

import com.valtevel.brasarex.beans.MeetingRoom;
import com.valtevel.brasarex.utils.exceptions.HappyException;

public interface RoomPresenter {

    void onLeaveCancelled();
    void onRoomClicked();
    void onLeaveConfirmed();
    void onLeaveClicked();
    void bind(MeetingRoom meetingRoom, int size);
    void errorService(HappyException exception);
    void onLeaveSuccess();
}
