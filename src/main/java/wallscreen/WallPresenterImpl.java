/*
 * Reads the group, share and user id from the screen's arguments. start then loads the stored
 * login and either closes the screen, asks to change account, or opens the area. Opening goes
 * through dispatch, which swaps in an action's area, refreshes the header and then lets the action
 * run against the view.
 */
package wallscreen;

import android.os.Bundle;
import android.text.TextUtils;

import com.valtevel.brasarex.beans.CompanyArea;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.ui.profile.ProfileActivity;

import profiletabs.ProfileTabsAction;
import profiletabs.ProfileTabsConfig;
import share.ShareContent;

/**
 * Opens the area the screen was started for ("group", or the destination of "share_content"; the
 * profile for a share to it). An intent for another user ("user_id") first asks to change
 * account; a guest may not open groups.
 */
public class WallPresenterImpl implements WallPresenter {
    private final WallView view;
    private CompanyArea area;
    private ShareContent shareContent;
    private String userId;
    private ResponseLogin login;

    public WallPresenterImpl(WallView view) {
        this.view = view;
    }

    @Override
    public void setArguments(Bundle arguments) {
        // Null arguments leave every field null, so start later shows the default fragment for a
        // logged-in user.
        if (arguments == null) {
            return;
        }
        area = (CompanyArea) arguments.getSerializable("group");
        shareContent = (ShareContent) arguments.getSerializable("share_content");
        userId = arguments.getString("user_id");
        // The share's area is used only when no group was given.
        if (area == null && shareContent != null && shareContent.getPayload() != null) {
            area = shareContent.getPayload().getCompanyArea();
        }
    }

    @Override
    public void start() {
        // The login is read afresh on every start, and openArea depends on it.
        login = ResponseLogin.loadInstance(view.getActivity());
        if (login == null) {
            view.close();
        } else if (!TextUtils.isEmpty(userId) && !userId.equals(login.getId())) {
            // Only a non-empty id that differs from the login's id triggers the prompt. An empty
            // id opens the area directly.
            view.showAccountChanged(login.getFullName());
        } else {
            openArea();
        }
    }

    @Override
    public void confirmAccountChange() {
        // Cleared so that a later start opens the area directly instead of asking again.
        userId = null;
        openArea();
    }

    /**
     * Requires start to have loaded login first, since the guest check reads it.
     */
    private void openArea() {
        if (area == null) {
            view.showDefaultFragment();
        } else if (shareContent != null && String.valueOf(-2).equals(area.getId())) {
            // A share for the user's profile (MY_PROFILE, area -2) opens the profile with it.
            Bundle extras = new Bundle();
            extras.putSerializable("share_content", shareContent);
            view.startActivityFor(ProfileActivity.class, extras);
            // The screen closes once the profile is started, so only the profile remains.
            view.close();
        } else if (login.isGuest()) {
            view.showPermissionError();
        } else {
            dispatch(new ProfileTabsConfig(area, login));
        }
        // finishLoading runs in every branch, including after close and after the dispatched
        // action.
        view.finishLoading();
    }

    @Override
    public void dispatch(ProfileTabsAction action) {
        // An action without an area keeps the current area and leaves the header as it is.
        if (action.getArea() != null) {
            area = action.getArea();
            view.updateHeader(area);
        }
        action.execute(view.getActivity(), view);
    }

    @Override
    public ResponseLogin getUserData() {
        return login;
    }

    @Override
    public String getGroupId() {
        return area != null ? area.getId() : null;
    }

    @Override
    public ShareContent getWallState() {
        return shareContent;
    }
}
