/*
 * Reads an area, a share and a category id from the fragment's arguments. On start it picks one of
 * the view's layouts and then signals that the data is ready. The view must be a Fragment, and its
 * context feeds a WallDataManager that reports back to this presenter. The category id waits as a
 * pending choice until the view consumes it. checkPending fetches the alerts while the menu icon
 * spins and caches a good reply under the user's notifications key.
 */
package wall.area;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.valtevel.brasarex.beans.Category;
import com.valtevel.brasarex.beans.CompanyArea;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.dto.response.ResponseNotifications;
import com.valtevel.brasarex.dto.response.ResponseWhatsup;
import com.valtevel.brasarex.utils.AppUtils;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import app.util.ApiUrls;
import app.util.DeviceInfo;
import services.AlertsService;
import session.CacheKeys;
import session.SessionManager;
import share.ShareContent;

import java.util.ArrayList;

/**
 * Decides how an area shows: its categories as tabs (several), one category alone, its chat (no
 * categories, a chat), or nothing. Keeps the category a notification asked for and what is being
 * shared into the area; its data come from WallDataManager.
 */
public class AreaWallPresenterImpl implements AreaWallPresenter, AlertsService.Callback {
    private final AreaWallView view;
    private final Context context;
    private final WallDataSource model;
    private CompanyArea area;
    private ShareContent pendingShare;
    /**
     * Category id from the arguments as text, or null when none was given.
     */
    private String pendingCategoryId;
    /**
     * One-way flag: once it is set, hasPendingCategory stays false for this presenter.
     */
    private boolean pendingConsumed;

    public AreaWallPresenterImpl(AreaWallView view) {
        this.view = view;
        // The cast requires the view to be a Fragment, and requireContext requires it to be
        // attached. Otherwise the constructor throws.
        this.context = ((Fragment) view).requireContext();
        this.model = new WallDataManager(context);
        // Registered at once, so session refresh results such as what's-up data come back here.
        this.model.setListener(this);
    }

    @Override
    public void restoreArguments(Bundle arguments) {
        area = (CompanyArea) arguments.getSerializable("area");
        pendingShare = (ShareContent) arguments.getSerializable("share_content");
        // 0 is the default when the key is absent and means no category. An id of 12 becomes "12".
        int categoryId = arguments.getInt("category_id", 0);
        pendingCategoryId = categoryId != 0 ? String.valueOf(categoryId) : null;
    }

    @Override
    public void start() {
        view.initAnimation();
        model.syncUserIfStale();
        // Never null: an area without categories yields an empty list.
        ArrayList<Category> categories = getCategories();
        // The cases are tried in order: no area, several categories as tabs, one category alone,
        // the area with id -8, an area with a chat whose id does not start with "-", and otherwise
        // the fallback. So an area with a single category shows that category even if the area has
        // a chat.
        if (area == null) {
            view.showFallbackFragment();
        } else if (categories.size() > 1) {
            // An empty id selects the first tab.
            view.setupTabs(pendingCategoryId != null ? pendingCategoryId : "", area.getName());
        } else if (categories.size() == 1) {
            view.showCategoryWithoutTabs(categories.get(0));
        } else if (String.valueOf(-8).equals(area.getId())) {
            // the conversations area (the messenger main screen's) shows its conversations
            view.showCategoryWithoutTabs(AppUtils.createConversationsCategory());
        } else if (area.hasChat() && !area.getId().startsWith("-")) {
            view.showWallWithTitle(area.getName());
        } else {
            view.showFallbackFragment();
        }
        // Called after every branch, including the fallback.
        view.onDataReady();
    }

    @Override
    public CompanyArea getArea() {
        return area;
    }

    @Override
    public void updateArea(CompanyArea area) {
        // Replaces only the area. The layout is not recomputed until start runs again.
        this.area = area;
    }

    @Override
    public ArrayList<Category> getCategories() {
        return area != null && area.getCategories() != null ? area.getCategories() : new ArrayList<>();
    }

    @Override
    public Category findCategory(String id) {
        // An empty or null id matches nothing, which is how a missing pending category yields
        // null.
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        for (Category category : getCategories()) {
            // Comparing from the id side means a category with a null id simply does not match.
            if (id.equals(category.getId())) {
                return category;
            }
        }
        return null;
    }

    @Override
    public boolean hasPendingCategory() {
        return pendingCategoryId != null && !pendingConsumed;
    }

    @Override
    public void consumePendingCategory() {
        // Nothing clears pendingCategoryId, so getPendingCategory still returns the category
        // afterwards.
        pendingConsumed = true;
    }

    @Override
    public Category getPendingCategory() {
        return findCategory(pendingCategoryId);
    }

    @Override
    public ShareContent getPendingShare() {
        return pendingShare;
    }

    @Override
    public ResponseLogin getUserData() {
        return model.getUserData();
    }

    @Override
    public ResponseNotifications getNotifications() {
        return model.getNotifications();
    }

    @Override
    public String getNotificationTag() {
        ResponseLogin user = getUserData();
        // Without a user the tag is empty. With a user it is the same key that onAlertsSuccess
        // writes to.
        return user != null ? CacheKeys.notificationsKey(user.getId(), 1) : "";
    }

    /** Reloads the alerts; the menu's notification icon spins meanwhile. */
    @Override
    public void checkPending() {
        ResponseLogin user = getUserData();
        if (user == null) {
            // With no user there is no request, and the menu animation never starts.
            return;
        }
        view.startMenuAnimation();
        String url = ApiUrls.buildAlertsUrl(user.getSessionId(), 1, DeviceInfo.getDeviceId(context), DeviceInfo.getOsVersion(context));
        // No extra bundle is sent. The reply comes back to onAlertsSuccess or onAlertsFailure on
        // this presenter.
        AlertsService.execute(url, null, this);
    }

    @Override
    public void onAlertsSuccess(ResponseNotifications notifications, String response, Bundle data) {
        ResponseLogin user = getUserData();
        // Only a reply with status 1 is cached, as the raw response text. Any other status keeps
        // the cache as it was.
        if (user != null && notifications != null && notifications.getStatus() == 1) {
            SessionManager.getInstance(context).putString(CacheKeys.notificationsKey(user.getId(), 1), response);
        }
        // The animation stops on success whether or not the reply was cached, just as it does on
        // failure.
        view.stopMenuAnimation();
    }

    @Override
    public void onWhatsupReceived(ResponseWhatsup data) {
        if (data != null) {
            // The view's boolean answer is not used.
            view.shareWhatsup(data);
        }
    }

    @Override
    public void onAlertsFailure(HappyException e) {
        view.stopMenuAnimation();
    }
}
