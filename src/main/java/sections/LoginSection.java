/*
 * Builds a Section whose area comes from AppUtils.createScheduleArea(). When attached, it has the
 * host show a WorkingHoursFragment wired to the host's scheduler view.
 */
package sections;

import android.app.Activity;

import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.utils.AppUtils;

import workinghours.WorkingHoursFragment;

/**
 * The schedule registration section of the logged-in user: the working-hours tabs.
 */
public class LoginSection extends Section {
    private final ResponseLogin login;

    public LoginSection(ResponseLogin login) {
        super(AppUtils.createScheduleArea());
        this.login = login;
    }

    @Override
    public void attach(Activity activity, ProfileHost host) {
        // The last argument is true only when the login has a config whose menu type is 2. A
        // missing config gives false instead of failing, but login itself must be non-null.
        host.showFragment(WorkingHoursFragment.newInstance(false, host.getSchedulerView(),
                login.getConfig() != null && login.getConfig().getMenuType() == 2));
    }
}
