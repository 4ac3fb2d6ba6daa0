/*
 * Work a meeting-room presenter hands off: joining and clearing cached state.
 */
package meetingroom2;

public interface RoomInteractor {

    void setPresenter(RoomPresenter presenter);
    void join(String joinData);
    void leave(String id);

}
