/*
 * Drives the personal-groups screen in one of two modes chosen by areaId: "-8" for conversations,
 * and any other id for groups, with "-5" being the only id that lists areas. The constructor
 * creates the interactor and registers itself as its listener; loadGroups keeps the cached groups
 * the interactor returns, and onGroupsLoaded later replaces them with the server response.
 * updateList filters the current groups for the mode, feeds the adapter, and updates the empty
 * state and search visibility. restoreState must run before initialize, because buildActions reads
 * areaId; while areaId is null the group actions are built. clickLocked stops repeated item taps
 * until an area is shown or an error arrives.
 */
package data.mapper;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.valtevel.brasarex.R;
import com.valtevel.brasarex.beans.Category;
import com.valtevel.brasarex.beans.CompanyArea;
import com.valtevel.brasarex.beans.Coworker;
import com.valtevel.brasarex.beans.MeetingRoom;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.dto.response.ResponsePersonalGroups;
import com.valtevel.brasarex.utils.exceptions.HappyException;
import com.valtevel.brasarex.utils.AppUtils;

import app.util.LocalizedStrings;

import action.ActionItem;

import adapter.GroupsAdapter;

import suggestion.GroupSuggestion;

import java.util.ArrayList;

public class PersonalGroupsPresenter implements PersonalGroupsInteractorListener {

    private final PersonalGroupsInteractor interactor;
    private final PersonalGroupsView view;

    /**
     * Read once at construction; buildActions checks it for null, while the empty-state code uses
     * it directly.
     */
    private final ResponseLogin userData;
    /**
     * Null until the first load; read through getGroups(), which substitutes an empty response.
     */
    private ResponsePersonalGroups groups;
    /**
     * Created by the first updateList; until then filterAreas does nothing.
     */
    private GroupsAdapter adapter;

    // "-8" lists conversations, "-5" personal groups
    private String areaId;
    /**
     * When false, the next onGroupsLoaded stores the groups without rebuilding the list, because
     * onAreaCreated or updateArea has just rebuilt it with a local change; onGroupsLoaded sets it
     * back to true.
     */
    private boolean refreshOnLoad = true;
    private Coworker coworker;
    /**
     * Holds the id of an area to select after the next load, set by onAreaCreated for joined
     * areas; it is not the text typed in the search field, which comes from view.getSearchText().
     */
    private String searchText = "";
    /**
     * Set by onItemClicked and cleared by selectArea, errorService, onCoworkerError and
     * openMeetingRoom.
     */
    private boolean clickLocked = false;
    /**
     * Limits filterAreas to opening a single match once, until resetPaging clears it.
     */
    private boolean autoOpened = false;

    public PersonalGroupsPresenter(PersonalGroupsView view) {
        this.view = view;
        this.interactor = new PersonalGroupsInteractorImpl(view.getActivity());
        this.interactor.setView(this);
        this.userData = interactor.getUserData();
    }

    @Override
    public void initialize() {
        view.initViews();
        view.resetViews();
        buildActions();
    }

    private void buildActions() {
        // A quarantined user (flag value 1) or a missing login gets no actions in either mode.
        if (userData == null || userData.getConfig().getQuarantined() == 1) {
            view.showNoActions();
            return;
        }

        if (String.valueOf(-8).equals(areaId)) {
            if (!userData.getConfig().isInteractiveEnabled()) {
                view.showNoActions();
                return;
            }

            ArrayList<ActionItem> items = new ArrayList<>();
            // Join meeting room is offered only when some company area, at any depth, has a
            // meeting-room category.
            if (hasMeetingRoomAreas()) {
                items.add(new ActionItem(0, LocalizedStrings.get("ACTION_JOIN_MEETING_ROOM"), 0, 0));
            }

            if (!userData.isGuest() && userData.getConfig().canCreatePrivateChats()) {
                items.add(new ActionItem(1, LocalizedStrings.get("NEW_CONVERSATION"), 0, 0));
            }

            // A single "new conversation" item skips the menu. For example, with no meeting rooms
            // and a non-guest user who may create chats, items is [1] and the new-conversation
            // screen opens directly.
            if (items.size() == 1 && items.get(0).getType() == 1) {
                view.openNewConversation();
            } else {
                if (items.isEmpty()) {
                    view.showNoActions();
                } else {
                    view.showActions(items);
                }
            }
        } else {
            ArrayList<ActionItem> items = new ArrayList<>();
            // Group mode always offers joining; creating is added when either group-creation flag
            // is on.
            items.add(new ActionItem(0, LocalizedStrings.get("ACTION_JOIN_GROUP"), 0, 0));
            if (userData.getConfig().isCreatePersonalGroupEnabled() ||
                    userData.getConfig().isCreatePrivatePersonalGroupEnabled()) {
                items.add(new ActionItem(1, LocalizedStrings.get("CREATE_GROUP"), 0, 0));
            }
            view.showActions(items);
        }
    }

    @Override
    public void showMessage(String text) {
        view.showMessage(text);
    }

    @Override
    public void restoreState(Bundle args) {
        if (args != null) {
            // A missing key gives "", which selects group mode but matches neither "-8" nor "-5".
            areaId = args.getString("area_id", "");
        }
    }

    @Override
    public void refreshGroups() {
        // Passes false, so the list is rebuilt only when onGroupsLoaded brings the server result.
        loadGroups(false);
    }

    @Override
    public void leaveArea(CompanyArea area) {
        interactor.leaveArea(area);
    }

    @Override
    public void errorService(HappyException e) {
        // Releasing the lock lets the user tap an item again after a failure.
        clickLocked = false;
        view.errorService(e);
    }

    @Override
    public void finishLoading() {
        view.finishLoading();
    }

    @Override
    public void filterAreas(String text, boolean updateList) {
        if (adapter != null) {
            // Filters the full loaded group list, not the adapter's current items.
            ArrayList<CompanyArea> items = filterList(getGroups().getGroups(), text);
            adapter.setItems(items);

            // When the filter leaves one area, it is opened once without a tap.
            if (items.size() == 1 && !autoOpened) {
                autoOpened = true;
                openArea(items.get(0));
            }

            updateEmptyState(items);
        }
    }

    @Override
    public void onAreaCreated(CompanyArea area, boolean fromJoin) {
        refreshOnLoad = false;

        // The list is rebuilt here, so refreshOnLoad is cleared above to keep the next load from
        // rebuilding it again.
        getGroups().addArea(area);
        updateList();

        // A joined area is selected by id after the next group load; a created area is selected
        // immediately.
        if (fromJoin) {
            searchText = area.getId();
        } else if (area != null) {
            selectArea(area);
        }
    }

    @Override
    public void clearSearch() {
        view.setSearchText("");
    }

    @Override
    public void onCoworkerError(HappyException e) {
        // With a coworker pending, the error names that coworker instead of showing the generic
        // service error.
        if (coworker != null) {
            view.showCoworkerError(coworker.getCompleteName());
        } else {
            errorService(e);
        }
        clickLocked = false;
    }

    @Override
    public void onAreaSelected(CompanyArea area) {
        selectArea(area);
    }

    @Override
    public void onAreaChosen(CompanyArea area) {
        // Clears any pending coworker so later loads do not select that coworker's area.
        this.coworker = null;
        selectArea(area);
    }

    @Override
    public void showRecommendedGroups(ArrayList areas) {
        ArrayList<GroupSuggestion.Item> items = new ArrayList<>();
        // At most the first 8 areas become suggestions.
        for (int i = 0; i < areas.size() && i < 8; i++) {
            CompanyArea area = (CompanyArea) areas.get(i);
            items.add(new GroupSuggestion.Item(
                    area.getIcon(),
                    area.getNumberPublications(),
                    area.isRecommendedGroup()));
        }
        view.showRecommended(items, this::onRecommendedClicked);
    }

    @Override
    public void loadGroups(boolean fromOnResume) {
        if (String.valueOf(-8).equals(areaId)) {
            this.groups = interactor.getGroups();
        } else {
            this.groups = interactor.getPersonalGroups();
        }

        // On resume the list is rebuilt from the cached groups straight away, before the network
        // result arrives.
        if (fromOnResume) {
            updateList();
        }

        view.updateGroupList();
    }

    @Override
    public void openMeetingRoom(MeetingRoom meetingRoom) {
        Bundle args = new Bundle();
        args.putSerializable("meeting_room", meetingRoom);
        view.openMeetingRoom(args);
        clickLocked = false;
    }

    @Override
    public void resetPaging() {
        autoOpened = false;
    }

    @Override
    public void setCoworker(Coworker coworker) {
        // Makes the next load rebuild the list; selectCoworkerArea then looks for this coworker's
        // area after personal groups are fetched.
        refreshOnLoad = true;
        this.coworker = coworker;
    }

    @Override
    public void onActionSelected(ActionItem item) {
        if (String.valueOf(-8).equals(areaId)) {
            if (item.getType() == 0) {
                view.openJoinMeetingRoom();
            } else if (item.getType() == 1) {
                // "New conversation" opens the new conversation screen.
                view.openNewConversation();
            }
        } else {
            if (item.getType() == 0) {
                view.openJoinGroup();
            } else if (item.getType() == 1) {
                view.openCreateGroup();
            }
        }
    }

    @Override
    public void updateArea(CompanyArea area) {
        refreshOnLoad = false;
        getGroups().replaceArea(area);
        updateList();
    }

    @Override
    public void selectCoworkerArea() {
        if (coworker != null) {
            findCoworkerArea(getGroups());
        }
    }

    @Override
    public boolean isActionVisible(String actionId) {
        boolean isPersonalAction = String.valueOf(5).equals(actionId) && String.valueOf(-5).equals(areaId);

        // The && binds tighter than the ||: actions "4", "5" and "21" show in conversation mode,
        // and "5" also shows when areaId is "-5". For example, "4" with "-5" gives false.
        return (String.valueOf(4).equals(actionId)
                || String.valueOf(5).equals(actionId)
                || String.valueOf(21).equals(actionId))
                && String.valueOf(-8).equals(areaId) || isPersonalAction;
    }

    @Override
    public void createChatWithCoworker() {
        ArrayList<String> users = new ArrayList<>();
        // Expects a coworker to have been set; it is cleared once the chat request is sent.
        users.add(coworker.getId());

        interactor.createChat(users);
        this.coworker = null;
    }

    @Override
    public void onGroupsLoaded(ResponsePersonalGroups groups) {
        this.groups = groups;

        if (refreshOnLoad) {
            updateList();
        }

        refreshOnLoad = true;
        // A pending id from onAreaCreated is resolved now that the joined area can be found.
        if (!TextUtils.isEmpty(searchText)) {
            selectAreaById(searchText);
        }
    }

    private void openArea(CompanyArea area) {
        // A meeting room is opened through the coworker-info request, and its result comes back
        // through the interactor's callbacks.
        if (area.isMeetingRoom()) {
            interactor.requestCoworkerInfo(area.getId());
        } else {
            // In conversation mode the area is looked up by id, with a fallback to a profile
            // request; in group mode it is shown directly.
            if (String.valueOf(-8).equals(areaId)) {
                selectAreaById(area.getId());
            } else {
                selectArea(area);
            }
        }
    }

    /**
     * Copies the user availability from the loaded area with the same id onto the given area,
     * changing the argument; with no match it stays as it was.
     */
    private void copyAvailability(CompanyArea area) {
        ResponsePersonalGroups groups = getGroups();
        for (CompanyArea groupArea : groups.getGroups()) {
            if (area.getId().equals(groupArea.getId())) {
                area.setUserAvailability(groupArea.getUserAvailability());
                break;
            }
        }
    }

    private void updateEmptyState(ArrayList items) {
        if (items.size() == 0) {
            SpannableString message;
            int imageRes = 0;
            View.OnClickListener clickListener = null;
            // This local value reads the view's search field and shadows the pending-id field of
            // the same name.
            String searchText = view.getSearchText();

            if (String.valueOf(-8).equals(areaId)) {
                if (TextUtils.isEmpty(searchText)) {
                    if (userData.isGuest()) {
                        message = new SpannableString(LocalizedStrings.get("NO_JOINED_CONVERSATIONS_GUEST"));
                    } else {
                        message = new SpannableString(LocalizedStrings.get("NO_JOINED_CONVERSATIONS"));
                    }
                } else {
                    String text = LocalizedStrings.get("SUGGEST_NEW_CONVERSATION");
                    // With search text typed, the empty conversation list offers a suggestion
                    // built from that text, coloured in the primary colour and clickable to put
                    // the text back into the search field.
                    message = new SpannableString(AppUtils.fillPlaceholder(text, searchText));
                    message.setSpan(new ForegroundColorSpan(AppUtils.primaryColor),
                            0,
                            message.length(),
                            0);
                    clickListener = view -> onSuggestionClicked(searchText, view);
                }
                imageRes = R.drawable.ic_search_blue_grey_24dp;
            } else {
                if (TextUtils.isEmpty(searchText)) {
                    if (userData.getConfig().isCreatePersonalGroupEnabled() ||
                            userData.getConfig().isCreatePrivatePersonalGroupEnabled()) {
                        message = new SpannableString(LocalizedStrings.get("NO_JOINED_GROUPS"));
                    } else {
                        message = new SpannableString(LocalizedStrings.get("NO_JOINED_GROUPS_2"));
                    }
                } else {
                    message = new SpannableString(LocalizedStrings.get("NO_MATCH"));
                }

                // An empty group list also asks for members of type 8, but only when
                // view.isEmpty() returns false.
                loadDefaultAreas();
            }

            view.showEmptyState(message, imageRes, clickListener);
        } else {
            view.hideEmptyState();
        }
    }

    /**
     * Keeps the areas whose accent-stripped, lowercased name contains the accent-stripped,
     * lowercased filter, so "ven" matches "Sales Events"; an empty filter keeps every area.
     */
    private ArrayList filterList(ArrayList areas, String filter) {
        ArrayList<CompanyArea> filtered = new ArrayList<>();

        if (!String.valueOf(-8).equals(areaId)) {
            for (CompanyArea item : (ArrayList<CompanyArea>) areas) {
                if (!TextUtils.isEmpty(filter)) {
                    if (!AppUtils.stripAccents(item.getName()).toLowerCase()
                            .contains(AppUtils.stripAccents(filter).toLowerCase())) {
                        continue;
                    }
                }

                // Outside conversation mode an area is kept only when areaId is "-5" and the area
                // is not individual, so any other id gives an empty list.
                if (String.valueOf(-5).equals(areaId) && !item.isIndividual()) {
                    filtered.add(item);
                } else if (String.valueOf(-8).equals(areaId) && item.isIndividual()) {
                    filtered.add(item);
                }
            }
        } else {
            for (CompanyArea item : (ArrayList<CompanyArea>) areas) {
                if (!TextUtils.isEmpty(filter)) {
                    if (!AppUtils.stripAccents(item.getName()).toLowerCase()
                            .contains(AppUtils.stripAccents(filter).toLowerCase())) {
                        continue;
                    }
                }
                filtered.add(item);
            }
        }
        return filtered;
    }

    private void selectAreaById(String areaId) {
        // Cleared first so a later onGroupsLoaded does not select the same id again.
        searchText = "";
        CompanyArea area = interactor.findAreaById(areaId);
        // If the id is not among the cached areas, a profile request for that id is sent instead.
        if (area == null) {
            interactor.requestCoworkerProfile(areaId);
        } else {
            this.coworker = null;
            selectArea(area);
        }
    }

    private void findCoworkerArea(ResponsePersonalGroups groups) {
        // With no match, the coworker's profile is requested by the coworker's id, which is not
        // looked up as an area's (a user and an area may have the same id).
        String areaId = "";
        if (groups != null) {
            for (int i = 0; i < groups.getGroups().size(); i++) {
                CompanyArea area = groups.getGroups().get(i);
                if (area.getUserId().equals(coworker.getId())) {
                    areaId = area.getId();
                    break;
                }
            }
        }
        if (areaId.isEmpty()) {
            searchText = "";
            interactor.requestCoworkerProfile(coworker.getId());
        } else {
            selectAreaById(areaId);
        }
    }

    private boolean containsMeetingRoom(ArrayList areas) {
        boolean exists = false;
        // Searches depth-first through each area's categories and then its sub-areas, and stops at
        // the first match.
        for (int i = 0; i < areas.size() && !exists; i++) {
            CompanyArea area = (CompanyArea) areas.get(i);
            for (int j = 0; j < area.getCategories().size() && !exists; j++) {
                Category category = area.getCategories().get(j);
                // category type 17 marks a meeting room
                if (category.getType() == 17) {
                    exists = true;
                }
            }

            if (!exists && !area.getAreas().isEmpty()) {
                exists = containsMeetingRoom(area.getAreas());
            }
        }
        return exists;
    }

    private ResponsePersonalGroups getGroups() {
        // Creates an empty response on demand so callers never see a null groups object.
        if (groups == null) {
            groups = new ResponsePersonalGroups();
        }
        return groups;
    }

    private void loadDefaultAreas() {
        if (!view.isEmpty()) {
            interactor.loadMembersByType(8);
        }
    }

    private boolean hasMeetingRoomAreas() {
        ResponseLogin userData = interactor.getUserData();
        if (userData != null) {
            return containsMeetingRoom(userData.getCompany().getAreas());
        }
        return false;
    }

    private void onSuggestionClicked(String searchText, View view) {
        this.view.setSearchText(searchText);
    }

    private void onItemClicked(View view) {
        // The tapped row's tag holds its CompanyArea; while locked, further taps are ignored.
        if (!clickLocked) {
            clickLocked = true;
            openArea((CompanyArea) view.getTag());
        }
    }

    private void onMoreClicked(View view) {
        CompanyArea area = (CompanyArea) view.getTag();
        this.view.showAreaMenu(area);
    }

    private void onRecommendedClicked(View view) {
        this.view.openJoinGroup();
    }

    private void updateList() {
        ResponsePersonalGroups groups = getGroups();
        // Uses an empty filter, so the adapter gets every area kept for the mode, regardless of
        // the search field.
        ArrayList<CompanyArea> items = filterList(groups.getGroups(), "");
        if (this.adapter == null) {
            this.adapter = new GroupsAdapter(view.getContext(),
                    userData,
                    items,
                    false,
                    this::onItemClicked,
                    this::onMoreClicked);
            view.setAdapter(this.adapter);
        } else {
            adapter.setItems(items);
        }

        updateEmptyState(items);

        // The search field is shown only above 10 items; for example, 11 areas show it and 10 hide
        // it.
        boolean requiresSearch = items.size() > 10;
        view.setSearchVisible(requiresSearch);
    }

    private void selectArea(CompanyArea company) {
        // Availability is copied from the loaded list before the area is shown, and the click lock
        // is released afterwards.
        copyAvailability(company);
        boolean isConversations = String.valueOf(-8).equals(areaId);

        view.showArea(company, isConversations);
        clickLocked = false;
    }
}
