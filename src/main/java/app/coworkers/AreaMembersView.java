/*
 * Callbacks the member-list presenter uses to drive the area members screen: the floating button
 * and its menu, the list and empty view, option dialogs, errors, and opening the invite,
 * add-member and profile screens.
 */
package app.coworkers;

import base.BaseView;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valtevel.brasarex.beans.Coworker;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import app.menuitem.AreaMemberItem;

import java.util.ArrayList;
import java.util.List;

public interface AreaMembersView extends BaseView {

  void hideFab();

  void errorService(HappyException exception);

  RecyclerView getList();

  void bindMemberItem(AreaMemberItem item);

  View getEmptyView();

  void openInviteUser();

  void showUserOptions(Coworker coworker, List options);

  void startForResult(Intent intent);

  void openAddMembers();

  void openProfile(Coworker coworker);

  void showFabMenu(ArrayList options);

  void setSearchVisible(boolean visible);
}
