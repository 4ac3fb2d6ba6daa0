/*
 * Contract for the presenter of an area's wall. restoreArguments reads the screen's Bundle and
 * must come first, start decides the layout, and the other methods answer the view's questions
 * about the area, the pending category and share, the user and the alerts.
 */
package wall.area;

import android.os.Bundle;

import com.valtevel.brasarex.beans.Category;
import com.valtevel.brasarex.beans.CompanyArea;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.dto.response.ResponseNotifications;
import com.valtevel.brasarex.dto.response.ResponseWhatsup;

import share.ShareContent;

import java.util.ArrayList;

public interface AreaWallPresenter {
    void restoreArguments(Bundle arguments);

    void start();

    CompanyArea getArea();

    void updateArea(CompanyArea area);

    ArrayList<Category> getCategories();

    Category findCategory(String id);

    /**
     * True only when the arguments named a category, and only until consumePendingCategory is
     * called.
     */
    boolean hasPendingCategory();

    void consumePendingCategory();

    Category getPendingCategory();

    ShareContent getPendingShare();

    ResponseLogin getUserData();

    ResponseNotifications getNotifications();

    String getNotificationTag();

    void checkPending();

    /** The session refresh brought what's-up data. */
    void onWhatsupReceived(ResponseWhatsup data);
}
