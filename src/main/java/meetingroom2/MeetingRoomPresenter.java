/*
 * Holds the state of one meeting-room row between its view and its interactor. bind stores the
 * room and pushes icon, name, door state, user summary and leave option to the view. A leave runs
 * as click, then a confirm dialog, then interactor.join, then onLeaveSuccess. joinInProgress
 * blocks a second dialog until the flow is cancelled, fails or succeeds.
 */
package meetingroom2;

import com.valtevel.brasarex.beans.Coworker;
import com.valtevel.brasarex.beans.MeetingRoom;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import java.util.ArrayList;

import events.EventBus;
import events.EventType;

public class MeetingRoomPresenter implements RoomPresenter {

    /**
     * Set when the confirm dialog opens and cleared by cancel, error or success; confirming alone
     * does not clear it.
     */
    private boolean joinInProgress = false;

    private final RoomView view;
    private final RoomInteractor interactor;

    public MeetingRoomPresenter(final RoomView view) {
        this.view = view;
        this.interactor = new MeetingRoomInteractor(this.view.getContext());
        this.interactor.setPresenter(this);
    }

    private MeetingRoom meetingRoom;

    /**
     * For ["Ana"] it gives "Ana"; for ["Ana","Luis"] it gives "Ana y Luis"; for four users it
     * gives "Ana, Luis y 2"; an empty list gives "".
     */
    private String getUsersNames(final ArrayList users) {
        String list = "";
        for (int i = 0; i < users.size(); i++) {
            final Coworker user = (Coworker)users.get(i);
            if (0 == i) {
                list += user.getName();
            } else if (1 == i) {
                list += (i == users.size() - 1) ? " y " : ", ";
                list += user.getName();
            } else {
                // From the third user on, the rest are summarised as a count and the loop stops.
                list += " y " + (users.size() - 2);
                break;
            }
        }
        return list;
    }

    @Override
    public void onLeaveCancelled() {
        this.joinInProgress = false;
    }

    @Override
    public void onRoomClicked() {
        this.view.openRoom(this.meetingRoom);
    }

    @Override
    public void onLeaveConfirmed() {
        // The room id is passed as the join argument.
        this.interactor.join(this.meetingRoom.getId());
    }

    @Override
    public void onLeaveClicked() {
        if (!this.joinInProgress) {
            this.joinInProgress = true;
            this.view.confirmLeave(this.meetingRoom.getName());
        }
    }

    @Override
    public void bind(MeetingRoom meetingRoom, int iconSize) {
        this.meetingRoom = meetingRoom;
        this.view.showIcon(this.meetingRoom.getIcon(), iconSize);
        this.view.setName(this.meetingRoom.getName());
        this.view.showDoorState(this.meetingRoom.isClosed());
        this.view.showUsers(this.meetingRoom.isClosed(), this.getUsersNames(this.meetingRoom.getUsers()));
        this.view.showLeaveOption(this.meetingRoom.getJoinData());
    }

    @Override
    public void errorService(final HappyException exception) {
        this.joinInProgress = false;
        this.view.errorService(exception);
    }

    @Override
    public void onLeaveSuccess() {
        // The join data is cleared before the view refreshes, so the leave button collapses. The
        // event is posted before the cached entry is removed.
        this.joinInProgress = false;
        this.meetingRoom.setJoinData("");
        this.view.showLeaveOption(this.meetingRoom.getJoinData());
        EventBus.post(EventType.LEAVE_MEETING_ROOM, null);
        this.interactor.leave(this.meetingRoom.getId());
    }

}
