/*
 * Drives the invite screen, sitting between CoworkerListView and InviteModelImpl as both the
 * model's InviteView and the list's CoworkerListener. readArguments has to run before initView,
 * because it chooses the mode. In new-event mode a CoworkerController handles listing and search,
 * and onSave creates the event. In invite mode the model searches directly and onSave reloads
 * coworkers, while results flow as a chain: setCoworkers refills the shared list and requests
 * attendees, then setSelectedCoworkers stores the selection and builds or refreshes the adapter.
 * selectedIds is the selection state that both list paths read.
 */
package app.event.invite;

import app.coworkers.CoworkerController;
import app.coworkers.CoworkerListAdapter;
import app.coworkers.CoworkerCallbackAdapter;

import events.EventCreateRequest;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.valtevel.brasarex.beans.Coworker;
import com.valtevel.brasarex.beans.Story;
import com.valtevel.brasarex.beans.UserInfo;
import com.valtevel.brasarex.customviews.ClearableEditText;
import com.valtevel.brasarex.customviews.TextViewCF;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import app.util.LocalizedStrings;

import java.util.ArrayList;

import brasarex.coworker.CoworkerListener;

public class InvitePresenter implements CoworkerListener, InviteView {

    private final CoworkerListView view;
    private final InviteModel model;
    private CoworkerListAdapter adapter;
    /**
     * Created in initView and afterwards only cleared and refilled, so the adapter built around
     * this same list sees later updates.
     */
    private ArrayList coworkers;
    /**
     * Ids of the chosen coworkers. readArguments replaces it in new-event mode, and attendee
     * results replace it outside add mode. It is pushed to whichever adapter is showing the list.
     */
    private ArrayList selectedIds = new ArrayList<>();
    private String areaId;
    private final ResponseLogin userData;
    /**
     * Non-null only in new-event mode; while it is set, search and updateList go through it
     * instead of the model.
     */
    private CoworkerController selectionAdapter;
    private EventCreateRequest newEvent;
    private boolean isNewEvent = false;
    /**
     * Comes from the "mode" argument. In add mode a tap shows the coworker as blocked instead of
     * selecting it, and attendee results leave the selection untouched.
     */
    private boolean isAddMode = false;
    private int eventId;
    private int eventDateId;
    /**
     * The last query submitted with the keyboard search action; reloadSearch repeats it when it is
     * non-empty.
     */
    private String searchText = "";

    public InvitePresenter(CoworkerListView view) {
        this.view = view;
        // The model gets this presenter as its view, so every network result comes back through
        // the InviteView methods below.
        this.model = new InviteModelImpl(view.getContext());
        this.model.setView(this);
        // Read once here; when it is null, initView sets nothing up.
        userData = model.getUserData();
    }

    @Override
    public void onError() {

    }

    @Override
    public void onRetry() {

    }

    private void loadAll() {
        search("", true);
    }

    @Override
    public void onClear() {

        // Only invite mode reacts to clearing; in new-event mode the title and mode keep what
        // readArguments set.
        if (!isNewEvent) {
            // "0" is the fallback areaId that readArguments uses when the bundle has none.
            if ("0".equals(areaId)) {
                view.setTitle(LocalizedStrings.get("ADD"));
            }
            view.setNewEventMode(false);
        }

    }

    private void search(String query, boolean initial) {

        // New-event mode searches through the controller; otherwise the server search's results
        // come back through setCoworkers.
        if (selectionAdapter == null) {
            model.searchCoworkers(eventId, query, initial);
        } else {
            selectionAdapter.applySearch(query, initial);
        }

    }

    private void reloadCoworkers() {

        // Sends the view's current selection, not the selectedIds field.
        model.loadCoworkers(eventId, eventDateId, view.getSelectedIds());

    }

    private void addCoworker(Coworker coworker) {

        view.addSelectedCoworker(coworker);
        // After the view shows the coworker, the recycler's adapter, if one is attached, receives
        // the grown selection.
        selectedIds.add(coworker.getId());
        if (view.getRecyclerView().getAdapter() != null) {
            ((CoworkerListAdapter) view.getRecyclerView().getAdapter()).setSelectedIds(selectedIds);
        }

    }

    private void selectCoworker(Coworker coworker) {
        // Outside add mode, a coworker is added only when its id is not yet selected and its block
        // type is 0, so repeated taps never duplicate an id.
        if (isAddMode) {
            view.showCoworkerBlocked(coworker);
        } else {
            if (!selectedIds.contains(coworker.getId()) && coworker.getBlockType() == 0) {
                addCoworker(coworker);
            }
        }
    }

    @Override
    public void onCoworkerSelected(Coworker coworker) {
        // Only removes. For an id that is not selected, remove returns false and the adapter is
        // left untouched.
        if (selectedIds.remove(coworker.getId())) {
            if (view.getRecyclerView().getAdapter() != null) {
                ((CoworkerListAdapter) view.getRecyclerView().getAdapter()).setSelectedIds(selectedIds);
            }
        }
    }

    @Override
    public void onCoworkerRemoved(Coworker coworker) {

    }

    @Override
    public void initView() {

        if (userData != null) {
            coworkers = new ArrayList<>();

            if (isNewEvent) {

                selectionAdapter = new CoworkerController(view.getActivity(), view.getRecyclerView(), userData, 4);
                selectionAdapter.setLoadingListener(view);
                updateList(view.getSearchView());

            } else {

                // Invite mode starts with an empty-text search that shows a loading message, and
                // its results continue in setCoworkers.
                model.searchCoworkers(eventId, "", true);

            }

            view.setMandatory(this, LocalizedStrings.get("MANDATORY_ADD_COWORKERS_OR_ALL"));
        }

    }

    @Override
    public void onSave(ArrayList selectedIds) {

        if (isNewEvent) {

            // Refuses with an error when the request requires coworkers and the passed list is
            // empty; otherwise the event is created with the view's selection.
            if (newEvent.requiresCoworkers() && selectedIds.isEmpty()) {
                view.showNoCoworkersError();
            } else {
                String sessionId = "";
                model.createEvent(sessionId, newEvent, false, view.getSelectedIds());
            }

        } else {

            this.reloadCoworkers();

        }

    }

    @Override
    public void readArguments(Bundle bundle) {
        if (bundle != null) {
            // The key alone selects new-event mode; if its value is null, areaId stays unset.
            if (bundle.containsKey("new_event")) {
                view.setNewEventMode(true);
                isNewEvent = true;
                view.setTitle(LocalizedStrings.get("CREATE_EVENT"));
                view.setSubtitle(LocalizedStrings.get("CREATE_EVENT"));
                newEvent = (EventCreateRequest) bundle.getSerializable("new_event");
                if (newEvent != null) {
                    areaId = newEvent.getAreaId();
                }
                selectedIds = new ArrayList<>();
            } else {
                view.setNewEventMode(false);
                view.setTitle(LocalizedStrings.get("SEND_INVITATIONS"));
                // Missing keys fall back to "0", 0, 0 and false.
                areaId = bundle.getString("area_id", "0");
                eventId = bundle.getInt("event_id", 0);
                eventDateId = bundle.getInt("id_event_date", 0);
                isAddMode = bundle.getBoolean("mode", false);

                if (isAddMode) {
                    view.setSubtitle(LocalizedStrings.get("ADD_NEW_ATTENDEES"));
                } else {
                    view.setSubtitle(LocalizedStrings.get("INVITE_COWORKERS"));
                }

            }
        }
    }

    @Override
    public void errorService(HappyException e) {
        view.errorService(e);
    }

    @Override
    public void finishLoading() {
        view.finishLoading();
    }


    @Override
    public void onRefresh() {
        view.setNewEventMode(true);
    }

    @Override
    public void refreshList() {
        view.finishLoading();
        view.showEmptyMessage();
    }

    public void updateList(TextViewCF editText) {

        // Without a selection controller the list is driven by the local adapter
        if (selectionAdapter == null) {
            // The adapter is created once with the shared coworkers list; later updates mutate
            // that list, pass the current selection and notify.
            if (adapter == null) {
                adapter = new CoworkerListAdapter(view.getActivity(), coworkers,
                        4, true, true, userData, false, new CoworkerListAdapter.RowListener() {

                    @Override
                    public void onUserInfoClick(UserInfo item) {

                    }

                    @Override
                    public void onLoadMoreClick(View rowCoworker) {

                    }

                    @Override
                    public void onFollowClick(View rowCoworker) {

                    }

                    @Override
                    public void onCoworkerClick(View rowCoworker) {

                        // Each row carries its Coworker in the view tag, and the tap passes
                        // through selectCoworker's add-mode and duplicate checks.
                        Coworker coworker = (Coworker) rowCoworker.getTag();
                        selectCoworker(coworker);

                    }
                }, false);
                view.setAdapter(adapter);
                adapter.setSelectedIds(selectedIds);
            } else {
                adapter.setSelectedIds(selectedIds);
                adapter.notifyDataSetChanged();
            }
            // The empty state is recomputed from the list on every update.
            view.setEmptyState(coworkers.isEmpty());
        } else {
            // Taps reach selectCoworker, so the same add-mode and duplicate rules apply; areaId,
            // "invited_event" and the selection are passed as given.
            selectionAdapter.setupItemList(editText, new CoworkerCallbackAdapter() {
                @Override
                public void onCoworkerSelected(Coworker item) {
                    selectCoworker(item);
                }
            }, String.valueOf(areaId), false, "invited_event", selectedIds);
        }
    }

    @Override
    public TextWatcher getSearchWatcher() {
        return new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                // Empty text reloads the full list, one or two characters do nothing, and three or
                // more search. For example, typing "ann" searches at the third letter, and
                // deleting back to "" reloads everything.
                if (cs.length() == 0) {
                    search("", false);
                } else if (cs.length() >= 3) {
                    search(cs.toString(), false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
    }

    @Override
    public ClearableEditText.OnClearListener getClearListener() {
        // Clearing reloads with initial set to true, so a loading message appears in invite mode.
        return () -> loadAll();
    }

    @Override
    public void onEditorAction(TextView v, int actionId) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // Kept so that reloadSearch can repeat the query.
            searchText = v.getText().toString();
            search(searchText, true);
        }
    }

    @Override
    public void setCoworkers(ArrayList coworkers) {
        // Refilled in place so the adapter sharing this list sees the new rows; attendees are then
        // fetched to supply the selection.
        this.coworkers.clear();
        this.coworkers.addAll(coworkers);
        model.loadAttendees(eventId, eventDateId);
    }

    @Override
    public void setSelectedCoworkers(ArrayList selectedIds) {

        // In add mode the attendee ids are ignored and the existing selection stays.
        if (!isAddMode) {
            this.selectedIds = selectedIds;
        }
        updateList(view.getSearchView());
    }

    @Override
    public void showStory(Story item) {
        view.finishLoading();
        if (item != null) {
            view.showStory(item);
        } else {
            // A null story is handled like an empty result.
            this.refreshList();
        }
    }

    @Override
    public void reloadSearch() {
        if (searchText.length() > 0) {
            search(searchText, true);
        }
    }

    @Override
    public void startLoading(String message, boolean blocked) {
        // The blocked flag is ignored, and only the message reaches the screen.
        view.showLoading(message);
    }

    @Override
    public void inviteCoworker(Coworker model) {
        // Invites for the current event and date, with a fixed state value of 3.
        this.model.sendInvitation(model.getId(), eventId, eventDateId, 3);
    }


}
