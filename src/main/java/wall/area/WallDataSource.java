/*
 * Contract the wall presenter reads its stored user and notifications from. The presenter passes
 * itself through setListener to receive session refresh results.
 */
package wall.area;

import com.valtevel.brasarex.beans.WorkingHoursConfig;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.dto.response.ResponseNotifications;

/**
 * The data of an area's wall: the stored user and notifications, the hourly session refresh, and
 * the working-hours introduction flags.
 */
public interface WallDataSource {
    void setListener(AreaWallPresenter listener);

    /**
     * Null stands for no logged-in user, and the presenter checks for it before every use.
     */
    ResponseLogin getUserData();

    ResponseNotifications getNotifications();

    boolean hasUnreadNotifications();

    /** Refreshes the session when the last refresh is over an hour old. */
    void syncUserIfStale();

    String clearPendingTarget();

    boolean isIntentConsumed();

    boolean isNotPublicUser();

    boolean isWorkingHoursIntroViewed();

    void saveWorkingHoursConfig(boolean included, WorkingHoursConfig config);
}
