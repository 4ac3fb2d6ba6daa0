/*
 * The controller serves two sides: the detail view it draws on, and the interactor, which gets
 * this object as its view. initPresenter shows any cached entries at once and then starts a fresh
 * load; answers passed to showUserInfo or showOptions replace the list, and deletes or updates
 * reported back start the load again. Entries are grouped by parent and flattened into list rows
 * by Rows.
 */
package dd;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valtevel.brasarex.beans.UserInfo;
import com.valtevel.brasarex.beans.UserInfoParent;
import com.valtevel.brasarex.dto.response.ResponseUserInfo;
import com.valtevel.brasarex.utils.AppUtils;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import java.util.ArrayList;
import java.util.HashMap;

import app.util.LocalizedStrings;
import profileoption.ProfileOptionController;
import profileoption.ProfileOptionDetailView;

/**
 * The user's profile data on a profile section screen: its entries under their groups (the rows of
 * UserInfoExpandableAdapter, all open); the screen's button loads them again.
 */
public class ProfileDataController implements ProfileOptionController, ProfileOptionsPresenterView {
    private final ProfileOptionDetailView view;
    private final ProfileOptionsInteractor interactor;

    public ProfileDataController(ProfileOptionDetailView view) {
        this.view = view;
        // setView(this) is what routes the interactor's results to the methods below.
        this.interactor = new ProfileOptionsInteractorImpl(view.getContext());
        this.interactor.setView(this);
    }

    @Override
    public void initPresenter() {
        view.showHeader(LocalizedStrings.get("PROFILE_DATA"), new int[]{AppUtils.primaryColor, AppUtils.primaryColor});
        ResponseUserInfo cached = interactor.loadUserInfo();
        // Cached entries fill the screen while the load runs; a missing or empty cache leaves it
        // as it is.
        if (cached != null && !cached.getUserInfos().isEmpty()) {
            showOptions(cached.getUserInfos());
        }
        // Runs even after cached entries show, so every opening also starts a fresh load.
        addActionButton();
    }

    @Override
    public void addActionButton() {
        startLoading(LocalizedStrings.get("LOADING"), false);
        interactor.loadProfileOptions();
    }

    @Override
    public void showOptions(ArrayList options) {
        view.setRefreshing(true);
        // An empty answer returns before any adapter is built, so a previous adapter stays set
        // behind the empty state.
        if (options.isEmpty()) {
            view.showEmptyState(LocalizedStrings.get("NO_PROFILE_DATA"), 0);
            return;
        }
        // groups keeps parents in first-seen order, which the HashMap alone would lose; parents
        // equal by equals and hashCode share a group. E.g. entries with parents A, B, A give
        // groups [A, B], with two entries under A.
        ArrayList<UserInfoParent> groups = new ArrayList<>();
        HashMap<UserInfoParent, ArrayList<UserInfo>> itemsByGroup = new HashMap<>();
        for (Object item : options) {
            // Every item must be a UserInfo, or the cast throws ClassCastException.
            UserInfo info = (UserInfo) item;
            if (!itemsByGroup.containsKey(info.getParent())) {
                groups.add(info.getParent());
                itemsByGroup.put(info.getParent(), new ArrayList<>());
            }
            itemsByGroup.get(info.getParent()).add(info);
        }
        view.showList();
        view.getRecyclerView().setAdapter(new Rows(new UserInfoExpandableAdapter(view.getContext(), false, groups, itemsByGroup)));
    }

    @Override
    public void showUserInfo(ResponseUserInfo responseUserInfo) {
        showOptions(responseUserInfo.getUserInfos());
    }

    @Override
    public void onDeleted(UserInfo infoItem) {
        addActionButton();
    }

    @Override
    public void onUpdated(UserInfo infoItem) {
        addActionButton();
    }

    @Override
    public void startLoading(String message, boolean cancelable) {
        view.showTitle(message);
    }

    @Override
    public void errorService(HappyException e) {
        view.errorService(e);
    }

    @Override
    public void finishLoading() {
        view.finishLoading();
    }

    /** The expandable adapter's groups and entries as the rows of the screen's list. */
    private static class Rows extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Asked once for the group and entry counts when the rows are built, then for one view per
         * bind.
         */
        private final UserInfoExpandableAdapter entries;
        /** Each row's group and entry (-1 for the group's own row). */
        private final ArrayList<int[]> rows = new ArrayList<>();

        Rows(UserInfoExpandableAdapter entries) {
            this.entries = entries;
            // Each group's own row, then its entries: groups of 2 and 1 entries give [0,-1],
            // [0,0], [0,1], [1,-1], [1,0], five rows.
            for (int group = 0; group < entries.getGroupCount(); group++) {
                rows.add(new int[]{group, -1});
                for (int child = 0; child < entries.getChildrenCount(group); child++) {
                    rows.add(new int[]{group, child});
                }
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // An empty frame that binding fills, so one holder type serves both group and entry
            // rows.
            FrameLayout row = new FrameLayout(parent.getContext());
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            FrameLayout row = (FrameLayout) holder.itemView;
            int[] at = rows.get(position);
            // A recycled frame still holds the last row's view, so it is cleared first; with no
            // convertView the expandable adapter builds a fresh view per bind, groups drawn
            // expanded and entries as not last.
            row.removeAllViews();
            row.addView(at[1] < 0 ? entries.getGroupView(at[0], true, null, row)
                    : entries.getChildView(at[0], at[1], false, null, row));
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }
    }
}
