package app.menu.drawer;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.valtevel.brasarex.beans.CompanyArea;
import com.valtevel.brasarex.beans.Config;

import app.profile.ScreenRequest;

/**
 * The main content's menu state: the page on show (its position and area) and whether the content
 * takes taps. Built again each time the menu is rebuilt.
 */
public class MenuDrawer {

    private final RelativeLayout content;
    private String areaId;
    private int selectedPosition;

    public MenuDrawer(Activity activity, RelativeLayout content, Config config, String areaId, boolean initMenu) {
        this.content = content;
        this.areaId = areaId;
    }

    public void selectPosition(int position) {
        selectedPosition = position;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void restorePosition(int position) {
        selectedPosition = position;
    }

    public void setMenuEnabled(boolean enabled) {
        content.setEnabled(enabled);
    }

    /** Records the area of the page being opened; a page of no area keeps the previous one. */
    public void showRequest(ScreenRequest request) {
        CompanyArea area = request.getArea();
        if (area != null) {
            areaId = area.getId();
        }
    }
}
