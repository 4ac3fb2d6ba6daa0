/*
 * Runs the screen that lists a company area's members. newInstance stores the area in the
 * arguments, and onCreateView builds the views and hands those arguments to a new presenter. The
 * fragment implements AreaMembersView, so the presenter calls back into it to show the floating
 * button and its menu, option dialogs, loading and errors, and to open other screens. Search
 * typing, the keyboard search key, clear, compare, menu picks and dialog options are all forwarded
 * to the presenter. Invite and add-member results come back through onInviteResult. The binding
 * and presenter exist only after onCreateView, so every callback that uses them needs that to have
 * run first.
 */
package app.coworkers;

import app.ui.base.BaseActivity;
import app.ui.base.BaseFragment;

import databinding.AreaMembersBinding;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valtevel.brasarex.R;
import com.valtevel.brasarex.beans.CompanyArea;
import com.valtevel.brasarex.beans.Coworker;
import com.valtevel.brasarex.ui.invite_user.InviteUserActivity;
import com.valtevel.brasarex.ui.personal_groups.create_group.add_member.CreateGroupAddMembersActivity;
import com.valtevel.brasarex.ui.profile.ProfileActivity;
import com.valtevel.brasarex.ui.reports.detail_ticket.action_compare.CompareVacationsActivity;
import com.valtevel.brasarex.utils.AppUtils;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import com.hlab.fabrevealmenu.enums.Direction;

import app.util.LocalizedStrings;

import dialogs.DialogUtils;

import app.menuitem.AreaMemberItem;

import androidx.activity.result.ActivityResult;

import java.util.ArrayList;
import java.util.List;

public class AreaMembersFragment extends BaseFragment implements AreaMembersView {

  /**
   * Receives search, remove, add and option calls and supplies the area and profile permission; it
   * is null until onCreateView assigns it.
   */
  private MembersView presenter;
  private AreaMembersBinding binding;

  /**
   * The area travels in the arguments under "area", and that bundle is what the presenter is later
   * built from.
   */
  public static AreaMembersFragment newInstance(CompanyArea companyArea) {
    AreaMembersFragment fragment = new AreaMembersFragment();
    Bundle bundle = new Bundle();
    bundle.putSerializable("area", companyArea);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    binding = AreaMembersBinding.inflate(inflater, container, false);

    AppUtils.tintEditText(binding.searchField);

    binding.addButton.setText(LocalizedStrings.get("ADD_COWORKER"));
    binding.addButton.setColorButton(AppUtils.primaryColor);

    binding.list.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));

    // The presenter gets this fragment as its view plus the arguments that hold the area.
    presenter = new AreaMembersPresenter(this, getArguments());

    // The keyboard search key runs a complete search with the field's current text.
    binding.searchField.setOnEditorActionListener((textView, i, keyEvent) -> onEditorAction(textView, i, keyEvent));

    // Clearing the field also runs a complete search with an empty string, which resets the list.
    binding.searchField.setListener(() -> onClearSearch());

    binding.searchField.addTextChangedListener(
        new TextWatcher() {

          @Override
          public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

          @Override
          public void onTextChanged(CharSequence s, int start, int before, int count) {}

          @Override
          public void afterTextChanged(Editable s) {
            // Typing runs a non-complete search only for an empty field or three or more
            // characters. Typing "a" and then "ab" does nothing, "abc" searches, and deleting back
            // to "" reloads the unfiltered list.
            if (s.toString().length() == 0)
              presenter.searchMembers("", false);
            else if (s.toString().length() >= 3)
              presenter.searchMembers(s.toString(), false);
          }
        });

    binding.compareButton.setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);
    binding.compareButton.setOnClickListener(view -> onCompareClick(view));

    binding.fab.setBackgroundTintList(ColorStateList.valueOf(AppUtils.primaryColor));

    return binding.getRoot();
  }

  /**
   * Returning false leaves the key event unconsumed, so the editor's default action handling still
   * runs after the search starts.
   */
  private boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
    if (i == EditorInfo.IME_ACTION_SEARCH) {
      String toFind = textView.getText().toString();
      presenter.searchMembers(toFind, true);
    }
    return false;
  }

  private void onClearSearch() {
    presenter.searchMembers("", true);
  }

  private void onCompareClick(View view) {
    openCompareVacations();
  }

  /**
   * Each call replaces the button's click listener, so a tap removes only the most recently bound
   * item, by its id.
   */
  @Override
  public void bindMemberItem(AreaMemberItem item) {
    binding.fab.show();
    binding.fab.setOnClickListener(view -> AreaMembersFragment.this.onMemberClick(item, view));
  }

  private void onMemberClick(AreaMemberItem item, View view) {
    presenter.removeMember(item.getId());
  }

  @Override
  public View getEmptyView() {
    return binding.emptyView;
  }

  /**
   * The invite screen gets the area id, and its result is routed to onInviteResult.
   */
  @Override
  public void openInviteUser() {
    Intent inviteIntent = new Intent(getContext(), InviteUserActivity.class);
    inviteIntent.putExtra("area_id", presenter.getArea().getId());
    activityResultHelper.launchForResult(inviteIntent, result -> onInviteResult(result));
  }

  /**
   * The picked entry is cast to AreaMemberItem, so the list given to showFabMenu must hold only
   * those items.
   */
  private void onMenuItemSelected(ArrayList _options, View v, int i) {
    presenter.removeMember(((AreaMemberItem) _options.get(i)).getId());
  }

  /**
   * Only String options reach the presenter; any other option type is ignored.
   */
  private void onOptionChosen(Coworker coworker, Object option, AlertDialog dialog) {
    if (option instanceof String) presenter.applyOption(option, coworker);
  }

  /**
   * The compare screen receives the theme color, the area id and name, and the current search
   * text, so it opens with the same filter. It slides up over an unanimated exit.
   */
  protected void openCompareVacations() {
    Intent intent = new Intent(getActivity(), CompareVacationsActivity.class);
    intent.putExtra("color", AppUtils.primaryColor);
    intent.putExtra("area_id", presenter.getArea().getId());
    intent.putExtra("area_name", presenter.getArea().getName());
    intent.putExtra("text_search", binding.searchField.getText().toString());
    startActivity(intent);
    getActivity().overridePendingTransition(R.anim.slide_up_in, R.anim.no_animation);
  }

  @Override
  public void hideFab() {
    binding.fab.hide();
  }

  /**
   * Passes the area id and its privacy flag. The result shares the invite handler, so returned
   * members are added the same way.
   */
  @Override
  public void openAddMembers() {
    Intent intent = new Intent(getContext(), CreateGroupAddMembersActivity.class);

    Bundle extras = new Bundle();
    extras.putString("area_id", presenter.getArea().getId());
    extras.putBoolean("is_private", presenter.getArea().isPrivate());
    intent.putExtras(extras);

    activityResultHelper.launchForResult(intent, result -> onInviteResult(result));
  }

  @Override
  public void showLoading(String text) {
    // The message is set before the loading indicator appears.
    setLoadingMessage(text);
    showLoading2();
  }

  @Override
  public RecyclerView getList() {
    return binding.list;
  }

  @Override
  public void errorService(HappyException error) {
    // Errors are only forwarded while attached to an activity, which is cast to BaseActivity.
    if (getActivity() != null) ((BaseActivity) getActivity()).handleError(error);
  }

  @Override
  public void finishLoading() {
    hideLoading3();
  }

  @Override
  public void showUserOptions(Coworker coworker, List options) {
    // The dialog is titled with the coworker's full name, and a chosen option goes through
    // onOptionChosen.
    DialogUtils.showOptionsDialog(
        (BaseActivity) getActivity(),
        coworker.getCompleteName(),
        options,
        (option, dialog) -> onOptionChosen(coworker, option, dialog));
  }

  @Override
  public void startForResult(Intent intent) {
    // Unlike openInviteUser and openAddMembers, this launch registers no result callback here.
    activityResultHelper.launch(intent);
  }

  @Override
  public void openProfile(Coworker coworker) {
    // The presenter decides whether profiles may open; when it refuses, the tap does nothing.
    if (presenter.canOpenProfile()) {
      Intent intent = new Intent(getActivity(), ProfileActivity.class);
      intent.putExtra("coworker", coworker);
      startActivity(intent);
    }
  }

  @Override
  public void showFabMenu(ArrayList options) {
    // The menu is rebuilt on every call, and a selected index maps back into this same options
    // list.
    binding.fab.show();
    binding.fabMenu.setMenuItems(options);
    binding.fabMenu.bindAnchorView(binding.fab);
    binding.fabMenu.setOnFABMenuSelectedListener((v, i) -> AreaMembersFragment.this.onMenuItemSelected(options, v, i));
    binding.fabMenu.setMenuDirection(Direction.UP);
    binding.fabMenu.setTitleVisible(true);
    binding.fabMenu.setShowOverlay(true);
    binding.fabMenu.setOverlayBackground(R.color.transparent);
    binding.fabMenu.setMenuBackground(R.color.ivory);
  }

  @Override
  public void setSearchVisible(boolean visible) {
    // Only the compare button's visibility changes; GONE also frees its layout space.
    if (visible) binding.compareButton.setVisibility(View.VISIBLE);
    else binding.compareButton.setVisibility(View.GONE);
  }

  private void onInviteResult(ActivityResult result) {
    // A returned "members" extra is added whatever the result code. Without it, RESULT_OK shows
    // the empty state, and a cancel with no data changes nothing.
    if (result.getData() != null && result.getData().hasExtra("members")) {
      ArrayList members = (ArrayList) result.getData().getSerializableExtra("members");
      presenter.addMembers(members);
    } else if (result.getResultCode() == Activity.RESULT_OK) presenter.showEmpty();
  }
}
