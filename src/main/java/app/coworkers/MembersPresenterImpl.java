/*
 * Sends the members and coworker-action requests and relays their outcome to a MembersView. Each
 * request URL is built from the stored login session, the area, the device id and the app version,
 * and the attached view shows a loading message first. Results arrive through onSuccess, onEmpty
 * or failureCall, and each one updates the view and then ends loading. Nothing is sent when no
 * login data is stored. The view is optional, since every view call checks for null, so attachView
 * may come late or not at all.
 */
package app.coworkers;

import requests.RequestHelper;
import app.network.CallbackRequest;

import android.content.Context;
import android.os.Bundle;

import com.valtevel.brasarex.beans.Coworker;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import app.util.ApiUrls;
import app.util.DeviceInfo;
import app.util.LocalizedStrings;

import session.SessionManager;

class MembersPresenterImpl
    implements MembersPresenter,
        RequestHelper.RequestListener,
        CallbackRequest.ResultListener {

  private final Context context;
  private MembersView view;
  private final SessionManager sessionStore;

  public MembersPresenterImpl(Context context) {
    this.context = context;
    this.sessionStore = SessionManager.getInstance(context);
  }

  @Override
  public void requestAreaMembers(String areaId, String search) {
    // Reads the login fresh on each call; when it is null the request is silently skipped.
    ResponseLogin loginData = getUserData();

    if (loginData != null) {
      String url =
          ApiUrls.buildAreaMembersUrl(
              loginData.getSessionId(),
              areaId,
              search,
              DeviceInfo.getDeviceId(context),
              DeviceInfo.getAppVersion(context));

      if (view != null) view.startLoading(LocalizedStrings.get("LOADING"), false);

      RequestHelper.execute(url, this);
    }
  }

  @Override
  public void attachView(MembersView view) {
    this.view = view;
  }

  @Override
  public void onSuccess(Bundle data) {
    // The result is delivered before finishLoading, so the view updates while the loading
    // indicator is still showing.
    if (view != null) {
      view.onCoworkerLoaded((Coworker) data.getSerializable("coworker"));
      view.finishLoading();
    }
  }

  @Override
  public void onEmpty() {
    if (view != null) {
      view.showEmpty();
      view.finishLoading();
    }
  }

  @Override
  public void failureCall(HappyException exception) {
    if (view != null) {
      view.errorService(exception);
      view.finishLoading();
    }
  }

  @Override
  public ResponseLogin getUserData() {
    // Loaded from the context on every call rather than cached.
    return ResponseLogin.loadInstance(context);
  }

  @Override
  public void requestCoworkerAction(String areaId, String userId, Coworker coworker) {

    ResponseLogin loginData = getUserData();

    if (loginData != null) {
      String url =
          ApiUrls.buildCoworkerActionUrl(
              loginData.getSessionId(),
              areaId,
              userId,
              DeviceInfo.getDeviceId(context),
              DeviceInfo.getAppVersion(context));

      if (view != null) view.startLoading(LocalizedStrings.get("LOADING"), false);

      // The coworker goes into the bundle under "coworker", the same key onSuccess reads back.
      Bundle data = new Bundle();
      data.putSerializable("coworker", coworker);

      CallbackRequest.execute(url, data, this);
    }
  }
}
