/*
 * Holds one area and the options for opening it. On open, it passes them to
 * AreaWallFragment.newInstance and shows that fragment through the host, together with the host's
 * share content.
 */
package app.profile;

import android.app.Activity;

import com.valtevel.brasarex.beans.CompanyArea;
import com.valtevel.brasarex.dto.response.ResponseLogin;

import app.navigation.NavigationHost;

import wall.area.AreaWallFragment;

/**
 * Opens the wall of an area. showWall false opens the area on its chat, openDocuments on its
 * documents; position is the category to select.
 */
public class AreaRequest extends ScreenRequest {

    private final CompanyArea area;
    private final ResponseLogin login;
    private final boolean showWall;
    private final boolean openDocuments;
    private final int position;

    public AreaRequest(CompanyArea area, ResponseLogin login) {
        // The defaults open the wall itself at the first category.
        this(area, login, true, false, 0);
    }

    public AreaRequest(CompanyArea area, ResponseLogin login, boolean showWall, boolean openDocuments, int position) {
        this.area = area;
        this.login = login;
        this.showWall = showWall;
        this.openDocuments = openDocuments;
        this.position = position;
    }

    @Override
    public CompanyArea getArea() {
        return area;
    }

    public ResponseLogin getLogin() {
        return login;
    }

    @Override
    public void open(Activity activity, NavigationHost host) {
        // The third argument is true only when neither the wall nor the documents were asked for,
        // e.g. showWall false and openDocuments false. With openDocuments true it stays false.
        host.showFragment(AreaWallFragment.newInstance(area, true, !showWall && !openDocuments, openDocuments,
                position, host.getShareContent()));
    }
}
