/*
 * Defines the screen operations the presenter calls: navigation to other screens, the list adapter
 * and its empty state, the search field, the action menu, and error display. getActivity supplies
 * the Activity the presenter uses to build its interactor.
 */
package data.mapper;

import android.app.Activity;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;

import com.valtevel.brasarex.beans.CompanyArea;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import base.BaseView;
import adapter.GroupsAdapter;

import java.util.ArrayList;

public interface PersonalGroupsView extends BaseView {
    Activity getActivity();

    void showMessage(String message);

    void initViews();

    void openMeetingRoom(Bundle args);

    void openJoinMeetingRoom();

    void openNewConversation();

    void openJoinGroup();

    void openCreateGroup();

    void setAdapter(GroupsAdapter adapter);

    void showArea(CompanyArea area, boolean isConversation);

    /**
     * In group mode the presenter passes 0 as the image and no click listener.
     */
    void showEmptyState(SpannableString message, int imageRes, View.OnClickListener clickListener);

    boolean isEmpty();

    void hideEmptyState();

    void setSearchVisible(boolean visible);

    void setSearchText(String text);

    void errorService(HappyException e);

    void showCoworkerError(String completeName);

    void updateGroupList();

    void showActions(ArrayList items);

    void showNoActions();

    void resetViews();

    void showAreaMenu(CompanyArea area);

    void showRecommended(ArrayList items, View.OnClickListener onClickListener);

    /**
     * The presenter reads this to choose the empty-state message and the suggestion text.
     */
    String getSearchText();
}
