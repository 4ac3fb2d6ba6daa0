package app.menu.controller;

import com.valtevel.brasarex.beans.CompanyArea;
import com.valtevel.brasarex.customviews.CustomNavigationView;
import com.valtevel.brasarex.dto.response.ResponseLogin;

import app.menu.helper.SideMenuHelper;

import java.util.ArrayList;

/**
 * Fills the side menu with one row per area of the login and keeps the area selected in it.
 */
public class SideMenuController {

    private final CustomNavigationView navigationView;
    private final SideMenuHelper helper;
    private ResponseLogin login;
    private CompanyArea selectedArea;

    public SideMenuController(CustomNavigationView navigationView, ResponseLogin login, SideMenuHelper helper) {
        this.navigationView = navigationView;
        this.login = login;
        this.helper = helper;
    }

    /** Rebuilds the area rows; the navigation view's containers must be set. */
    public void setLogin(ResponseLogin login) {
        this.login = login;
        navigationView.clearViews();
        for (CompanyArea area : login.getCompany().getAreas()) {
            navigationView.addTopView(helper.createAreaRow(area), area);
        }
        if (selectedArea != null) {
            navigationView.selectArea(selectedArea);
        }
    }

    /** The area of that id among the given ones (sub-areas included), which becomes the selected one; null if none. */
    public CompanyArea findArea(ArrayList<CompanyArea> areas, String id) {
        CompanyArea found = find(areas, id);
        if (found != null) {
            selectedArea = found;
        }
        return found;
    }

    private static CompanyArea find(ArrayList<CompanyArea> areas, String id) {
        if (areas == null || id == null) {
            return null;
        }
        for (CompanyArea area : areas) {
            if (id.equals(area.getId())) {
                return area;
            }
            CompanyArea inner = find(area.getAreas(), id);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    public String getAreaId() {
        return selectedArea != null ? selectedArea.getId() : "";
    }

    /** Shows the unread count on the notifications row. */
    public void selectItem(int count) {
        helper.setBadge(count > 0, count);
    }
}
