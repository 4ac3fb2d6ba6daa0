package app.coworkers;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.valtevel.brasarex.beans.CompanyArea;
import com.valtevel.brasarex.beans.Coworker;
import com.valtevel.brasarex.dto.response.ResponseCoworkers;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import java.util.ArrayList;

import app.menuitem.AreaMemberItem;
import app.util.LocalizedStrings;

/**
 * The area's members (the area in the arguments' "area"): a coworker list of the area's people
 * (CoworkerController: search, pages, follow), their options for the area's admin (profile, take
 * out of the area, through MembersPresenterImpl) and the add button with what the list allows
 * (new users, coworkers).
 */
class AreaMembersPresenter implements MembersView {
    private final AreaMembersView view;
    private final CompanyArea area;
    private final MembersPresenter model;
    private final ResponseLogin login;
    private final CoworkerController controller;

    AreaMembersPresenter(AreaMembersView view, Bundle args) {
        this.view = view;
        this.area = (CompanyArea) args.getSerializable("area");
        this.model = new MembersPresenterImpl(view.getContext());
        this.model.attachView(this);
        this.login = model.getUserData();
        controller = new CoworkerController(((Fragment) view).requireActivity(), view.getList(), login, 0);
        controller.setLoadingListener(view);
        controller.setupProfileList(view.getEmptyView(), new CoworkerCallbackAdapter() {
            @Override
            public void onCoworkersLoaded(ResponseCoworkers response) {
                if (response != null) {
                    showAddOptions(response);
                }
            }

            @Override
            public void onCoworkerSelected(Coworker coworker) {
                showCoworker(coworker);
            }
        }, area.getId(), false, "area_members_" + area.getId(), false);
    }

    private void showAddOptions(ResponseCoworkers response) {
        view.setSearchVisible(response.isLaborCalendarComparative());
        ArrayList<AreaMemberItem> items = new ArrayList<>();
        if (response.isCanCreateUsers()) {
            items.add(new AreaMemberItem(0, LocalizedStrings.get("CREATE_USERS")));
        }
        if (response.isCanAddUsers()) {
            items.add(new AreaMemberItem(1, LocalizedStrings.get("ADD_COWORKER")));
        }
        if (items.isEmpty()) {
            view.hideFab();
        } else if (items.size() == 1) {
            view.bindMemberItem(items.get(0));
        } else {
            view.showFabMenu(items);
        }
    }

    /** The area's admin chooses what to do with a member; other users see the profile. */
    private void showCoworker(Coworker coworker) {
        if (area.isAdmin() && !coworker.getId().equals(login.getId())) {
            ArrayList<String> options = new ArrayList<>();
            options.add(LocalizedStrings.get("VIEW_PROFILE"));
            options.add(LocalizedStrings.get("REMOVE_MEMBER"));
            view.showUserOptions(coworker, options);
        } else {
            view.openProfile(coworker);
        }
    }

    @Override
    public void applyOption(Object option, Coworker coworker) {
        if (LocalizedStrings.get("REMOVE_MEMBER").equals(option)) {
            model.requestCoworkerAction(area.getId(), coworker.getId(), coworker);
        } else {
            view.openProfile(coworker);
        }
    }

    /** The member taken out of the area leaves the list. */
    @Override
    public void onCoworkerLoaded(Coworker coworker) {
        controller.removeCoworker(coworker);
    }

    /** An entry of the add button: 0 creates users, 1 adds coworkers. */
    @Override
    public void removeMember(int id) {
        if (id == 0) {
            view.openInviteUser();
        } else {
            view.openAddMembers();
        }
    }

    @Override
    public void addMembers(ArrayList data) {
        controller.appendCoworkers(data);
    }

    /** The people added are read again from the server. */
    @Override
    public void showEmpty() {
        controller.reloadCoworkers(true, true);
    }

    @Override
    public void searchMembers(String s, boolean isCompleteSearch) {
        controller.applySearch(s, isCompleteSearch);
    }

    @Override
    public boolean canOpenProfile() {
        return login.getConfig().isProfileEnabled();
    }

    @Override
    public CompanyArea getArea() {
        return area;
    }

    @Override
    public void errorService(HappyException exception) {
        view.errorService(exception);
    }

    @Override
    public void startLoading(String message, boolean cancelable) {
        view.showLoading(message);
    }

    @Override
    public void finishLoading() {
        view.finishLoading();
    }
}
