/*
 * Builds the home area from the stored login's company home icon and shows its wall through the
 * host; getArea returns null, so no menu area matches it.
 */
package app.profile;

import android.app.Activity;

import com.valtevel.brasarex.beans.CompanyArea;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.utils.AppUtils;

import app.navigation.NavigationHost;

import wall.area.AreaWallFragment;

/**
 * Opens the home page (the wall of the home area built from the company's home icon); it selects
 * no menu area.
 */
public class HomeRequest extends ScreenRequest {

    @Override
    public CompanyArea getArea() {
        return null;
    }

    @Override
    public void open(Activity activity, NavigationHost host) {
        ResponseLogin login = ResponseLogin.loadInstance(activity);
        // With no stored login, open does nothing and no fragment is shown.
        if (login != null) {
            CompanyArea home = AppUtils.createHomeArea(login.getCompany().getHomeIcon());
            host.showFragment(AreaWallFragment.newInstance(home, true, false, false, 0, host.getShareContent()));
        }
    }
}
