/*
 * The fragment is the passive side of PersonalGroupsPresenter: it renders what the presenter tells
 * it and forwards the user's input back. onCreateView inflates the binding before it creates the
 * presenter, restores its arguments and initializes it, so view calls made during setup already
 * find the views. Each resume reloads the list, and each edit of the search field filters it
 * again.
 */
package data.mapper;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.valtevel.brasarex.beans.CompanyArea;
import com.valtevel.brasarex.ui.wall.meetting_room.room.RoomChatActivity;
import com.valtevel.brasarex.ui.wall.wall.WallActivity;
import com.valtevel.brasarex.utils.AppUtils;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import java.util.ArrayList;

import adapter.GroupsAdapter;
import app.ui.base.BaseActivity;
import app.ui.base.BaseFragment;
import app.util.LocalizedStrings;
import databinding.PersonalGroupsBinding;
import dialogs.DialogUtils;

/**
 * The screen of an area's conversations category ("-8") or personal groups category ("-5") with
 * PersonalGroupsPresenter: the user's conversations or groups, searched when many, each opening
 * its wall (a meeting room its room) or left from its menu. Joining a meeting room or a group and
 * creating a group open screens the first commit does not hold, so this screen offers no actions
 * and no suggested groups.
 */
public class PersonalGroupsFragment extends BaseFragment implements PersonalGroupsView {
    private PersonalGroupsBinding binding;
    private PersonalGroupsPresenter presenter;

    /**
     * area must be non-null; only its id travels, under "area_id", for restoreState to read back.
     */
    public static PersonalGroupsFragment newInstance(CompanyArea area) {
        PersonalGroupsFragment fragment = new PersonalGroupsFragment();
        Bundle args = new Bundle();
        args.putString("area_id", area.getId());
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Comes first because every view method the presenter may call goes through binding.
        binding = PersonalGroupsBinding.inflate(inflater, container, false);
        presenter = new PersonalGroupsPresenter(this);
        // Must run before initialize so the presenter knows its area; getArguments is null when
        // the fragment was not built by newInstance.
        presenter.restoreState(getArguments());
        presenter.initialize();
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, the first one included, so the list is fresh whenever the screen
        // returns to the front.
        presenter.loadGroups(true);
    }

    @Override
    public void initViews() {
        binding.list.setLayoutManager(new LinearLayoutManager(getActivity()));
        // setText also fires this watcher, so resetViews and setSearchText filter the list again
        // as well.
        binding.searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                presenter.filterAreas(s.toString(), true);
            }
        });
    }

    @Override
    public void resetViews() {
        // Goes through the watcher, which filters with an empty query before the empty state is
        // hidden.
        binding.searchField.setText("");
        hideEmptyState();
    }

    @Override
    public void setAdapter(GroupsAdapter adapter) {
        binding.list.setAdapter(adapter);
    }

    @Override
    public void updateGroupList() {
        // The list may have no adapter yet if the presenter refreshes before setAdapter; then
        // nothing is notified.
        if (binding.list.getAdapter() != null) {
            binding.list.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void showArea(CompanyArea area, boolean isConversation) {
        startActivity(new Intent(getActivity(), WallActivity.class).putExtra("group", area));
    }

    @Override
    public void openMeetingRoom(Bundle args) {
        startActivity(new Intent(getActivity(), RoomChatActivity.class).putExtras(args));
    }

    /** The area's menu: leaving it. */
    @Override
    public void showAreaMenu(CompanyArea area) {
        ArrayList<String> options = new ArrayList<>();
        // Leaving is the only option, so any tap in the list calls leaveArea whatever row was
        // picked.
        options.add(LocalizedStrings.get("LEAVE_GROUP"));
        DialogUtils.showOptionsDialog(getActivity(), area.getName(), options,
                (option, dialog) -> presenter.leaveArea(area));
    }

    @Override
    public void showEmptyState(SpannableString message, int imageRes, View.OnClickListener clickListener) {
        // Swaps the list and the empty view; hideEmptyState swaps exactly these two back.
        binding.list.setVisibility(View.GONE);
        binding.emptyView.setVisibility(View.VISIBLE);
        binding.emptyText.setText(message);
        binding.emptyText.setOnClickListener(clickListener);
        // 0 keeps the image the view already shows.
        if (imageRes != 0) {
            binding.emptyImage.setImageResource(imageRes);
        }
    }

    @Override
    public void hideEmptyState() {
        binding.emptyView.setVisibility(View.GONE);
        binding.list.setVisibility(View.VISIBLE);
    }

    /** No suggested groups are asked for (see above). */
    @Override
    public boolean isEmpty() {
        return true;
    }

    @Override
    public void setSearchVisible(boolean visible) {
        binding.searchField.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setSearchText(String text) {
        binding.searchField.setText(text);
    }

    @Override
    public String getSearchText() {
        return binding.searchField.getText().toString();
    }

    /** A new conversation starts from the search over the conversations. */
    @Override
    public void openNewConversation() {
        // Shows the field even if setSearchVisible(false) hid it, then focuses it for typing a
        // name.
        binding.searchField.setVisibility(View.VISIBLE);
        binding.searchField.requestFocus();
    }

    @Override
    public void openJoinMeetingRoom() {
    }

    @Override
    public void openJoinGroup() {
    }

    @Override
    public void openCreateGroup() {
    }

    @Override
    public void showActions(ArrayList items) {
    }

    @Override
    public void showNoActions() {
    }

    @Override
    public void showRecommended(ArrayList items, View.OnClickListener onClickListener) {
    }

    @Override
    public void showCoworkerError(String completeName) {
        // The coworker's name titles the dialog; the body is the fixed unavailable text.
        DialogUtils.showMessageDialog(getActivity(), completeName, LocalizedStrings.get("CHAT_NOT_AVAILABLE"));
    }

    @Override
    public void showMessage(String message) {
        // The text is set first so the loading view opens with it.
        setLoadingMessage(message);
        showLoading2();
    }

    @Override
    public void finishLoading() {
        hideLoading3();
    }

    @Override
    public void errorService(HappyException e) {
        // Errors are dropped while the fragment is detached; otherwise the host, which must be a
        // BaseActivity, handles them.
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).handleError(e);
        }
    }
}
