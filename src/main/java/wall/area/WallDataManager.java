/*
 * Supplies user, notification and setup data to the area wall presenter. It reads the stored login
 * through ResponseLogin.loadInstance, values stored per user in SessionManager, and flags from
 * AppPreferences. A sync request is sent at most once an hour, and its reply comes back through
 * the ApiClient callback to the presenter registered with setListener.
 */
package wall.area;

import app.notification.NotificationChecker;

import network.ApiClient;

import session.SessionManager;
import session.CacheKeys;

import analytics.AppPreferences;

import android.content.Context;
import android.os.Bundle;

import com.google.gson.Gson;
import com.valtevel.brasarex.beans.WorkingHoursConfig;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.dto.response.ResponseNotifications;
import com.valtevel.brasarex.dto.response.ResponseWhatsup;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import app.util.ApiUrls;
import app.util.DeviceInfo;

public class WallDataManager implements WallDataSource, ApiClient.ApiCallback {
  private final Context context;
  private final SessionManager storage;
  /**
   * Stays null until setListener is called; until then sync replies are neither stored nor
   * forwarded.
   */
  private AreaWallPresenter listener;
  public WallDataManager(Context context) {
    this.context = context;
    this.storage = SessionManager.getInstance(context);
  }
  @Override
  public void syncUserIfStale() {
    ResponseLogin user = getUserData();
    if (user != null) {
      String userId = user.getId();
      String lastSyncStr = storage.getString(CacheKeys.lastSyncKey(userId));
      long lastSync = 0;
      try { lastSync = Long.parseLong(lastSyncStr); } catch (Exception ignored) {}
      boolean more = System.currentTimeMillis() - lastSync > 3600000;
      if(more && AppPreferences.getBoolean("do_login")) {
        String password = storage.getSessionToken(userId);
        String url = ApiUrls.buildWhatsupUrl(user.getSessionId(), password, DeviceInfo.getDeviceId(context), DeviceInfo.getAppVersion(context));
        ApiClient.execute(url, null,this);
      }
    }
  }

  @Override
  public String clearPendingTarget() {
    ResponseLogin user = getUserData();
    if (user != null) {
      storage.putString(CacheKeys.pendingTargetKey(user.getId()), "");
    }
    return "";
  }

  @Override
  public boolean hasUnreadNotifications() {
    boolean hasUnreadNotifications = false;
    ResponseLogin user = getUserData();
    if (user != null) {
      ResponseNotifications notifications = storage.getNotifications(user.getId(), 1);
      String pendingTarget = storage.getString(CacheKeys.pendingTargetKey(user.getId()));
      hasUnreadNotifications = new NotificationChecker().hasNewNotifications(notifications, pendingTarget);
    }
    return hasUnreadNotifications;
  }

  @Override
  public void onLoginSuccess(ResponseWhatsup copy, Bundle arguments, String event) {
    if (listener != null) {
      ResponseLogin user = getUserData();
      if (user != null) {
        storage.putString(CacheKeys.whatsupKey(user.getId()), event);
        storage.putString(CacheKeys.lastSyncKey(user.getId()), String.valueOf(System.currentTimeMillis()));
      }
      listener.onWhatsupReceived(copy);
    }
  }

  @Override
  public boolean isIntentConsumed() {
    return AppPreferences.getBoolean("intent_consumed");
  }

  @Override public ResponseNotifications getNotifications() {
    ResponseNotifications notifications = null;
    ResponseLogin user = getUserData();
    if (user != null) {
      notifications = storage.getNotifications(user.getId(), 1);
    }
    return notifications;
  }

  @Override
  public ResponseLogin getUserData() {
    return ResponseLogin.loadInstance(context);
  }
  @Override
  public void onError(HappyException exception) {
  }
  @Override
  public void failureCall(HappyException exception) {
  }
  @Override
  public void setListener(AreaWallPresenter listener) {
    this.listener = listener;
  }
  @Override public void saveWorkingHoursConfig(boolean included,
      WorkingHoursConfig itemOne) {
    AppPreferences.putBoolean("working_hours_intro_enabled", included);
    ResponseLogin user = getUserData();
    if (user != null) {
      String json = new Gson().toJson(itemOne);
      storage.putString(CacheKeys.workingHoursConfigKey(user.getId()), json);
    }
  }
  /**
   * True when there is no user or the login state is anything other than 1.
   */
  @Override public boolean isNotPublicUser() {
    ResponseLogin user = getUserData();
    return !(user != null && user.getLoginState() == 1);
  }
  @Override
  public boolean isWorkingHoursIntroViewed() {
    return AppPreferences.getBoolean("working_hours_intro_viewed");
  }
}
