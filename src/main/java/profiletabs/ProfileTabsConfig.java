/*
 * Shows an area's wall fragment in a host. Nothing happens without both a login and an area. The
 * target is the host given or, if none, the activity. The wall is built with the target's share
 * state. Its last flag is false only when the target is the messenger activity.
 */
package profiletabs;

import android.app.Activity;

import com.valtevel.brasarex.beans.CompanyArea;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.ui.main.messenger.MainMessengerActivity;

import wall.area.AreaWallFragment;

/**
 * Opens an area: its wall (its categories as tabs) in the host, with what is being shared into
 * it. Without a host, the activity is the host.
 */
public class ProfileTabsConfig extends ProfileTabsAction {
    /**
     * Must be non-null for execute to do anything; it is only checked, not passed on.
     */
    private final ResponseLogin login;

    public ProfileTabsConfig(CompanyArea area, ResponseLogin login) {
        super(area);
        this.login = login;
    }

    @Override
    public void execute(Activity activity, ProfileHost host) {
        // Returning here leaves the host's current content unchanged.
        if (login == null || getArea() == null) {
            return;
        }
        // With a null host, the activity must implement ProfileHost, or the cast throws
        // ClassCastException.
        ProfileHost target = host != null ? host : (ProfileHost) activity;
        // the messenger shows its own menu (notifications, profile, working hours) over the wall
        target.showFragment(AreaWallFragment.newInstanceWithMenuOption(getArea(), true, false, false, 0,
                target.getWallState(), !(target instanceof MainMessengerActivity)));
    }
}
