/*
 * Drives a RecyclerView of coworkers. Each setup method builds a CoworkerListAdapter with its own
 * row listener and shows any cached JSON stored under its cache key at once; all but
 * setupStaticList then request the first 50 rows. Paging doubles the size: the scroll listener and
 * the load-more row ask for count * 2 rows, and isExhausted stops paging once a reply holds fewer
 * rows than were requested. loadType records which of three request paths the setup chose, so
 * scrolling, applySearch and follow actions reissue the same kind of request. The reply and error
 * listener methods store accepted JSON, refresh the adapter and clear the canLoadMore and loading
 * flags; removeCoworker, appendCoworkers and filterLocally rely on the list a setup method
 * creates.
 */
package app.coworkers;

import base.BaseView;

import network.ActionRequest;
import network.CoworkerRequest;
import network.ListRequest;
import network.SearchRequest;

import session.CacheKeys;
import session.SessionManager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.ApiUrls;
import app.util.DeviceInfo;
import app.util.JsonParser;
import app.util.LocalizedStrings;
import app.util.Logger;

import com.valtevel.brasarex.beans.Coworker;
import com.valtevel.brasarex.beans.UserInfo;
import com.valtevel.brasarex.dto.response.ResponseCoworkers;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Most callbacks first check that the activity is neither finishing nor destroyed before touching
 * views or the loading listener.
 */
public class CoworkerController implements ListRequest.ListListener, CoworkerRequest.CoworkerListener, SearchRequest.SearchListener, ActionRequest.ActionListener {

    /**
     * Passed unchanged to every adapter built here.
     */
    private int listMode;
    private RecyclerView recyclerView;
    private CoworkerListAdapter adapter;
    /**
     * Rows the controller pages over. Cache loads and accepted replies replace it wholesale, so
     * size and paging decisions read it rather than the adapter.
     */
    private ArrayList coworkers;
    private View emptyView;
    private Activity activity;
    private SessionManager store;
    /**
     * CacheKeys combines it with the login id to form the store key; which CacheKeys helper is
     * used depends on the setup method.
     */
    private String cacheKey = "";
    private ResponseLogin login;
    private CoworkerCallback callback;
    private String teamId;
    private int teamType;
    private androidx.appcompat.app.AlertDialog dialog;
    /**
     * loadType values for the group-member and company paths; the coworker path uses the literal
     * 1, and 0 means no network setup has run.
     */
    private int typeGroup = 2;
    private int typeSearch = 3;
    /**
     * Used in every request URL; onCoworkersReceived and onCoworkersLoaded ignore replies whose
     * bundled text differs from it.
     */
    private String searchText;
    /**
     * Row limit of the most recent request; isExhausted compares the list size against it, and 0
     * turns that comparison off.
     */
    private int requestedLimit = 0;
    /**
     * A non-empty value switches loadCoworkers to the filtered URL.
     */
    private String filterText;
    /**
     * Stays -1 unless setupOrderedList sets it.
     */
    private int sortType = -1;
    /**
     * Rows held after the last accepted load; the base for count * 2 paging and the limit of
     * reloads after a follow action.
     */
    private int count;
    private ProgressBar progressBar;
    private BaseView loadingListener;
    /**
     * Cleared by the scroll listener when it fires, so repeated scroll events don't stack
     * requests; set again by the reply and error callbacks.
     */
    private boolean canLoadMore = true;
    private int loadType = 0;
    /**
     * Last JSON taken from the cache or accepted from a reply; a reply with identical JSON is
     * skipped without redrawing.
     */
    private String lastJson;

    public CoworkerController(Activity activity, RecyclerView lvCoworkerList, ResponseLogin login, int listMode) {
        this.activity = activity;
        this.recyclerView = lvCoworkerList;
        this.searchText = "";
        this.count = 0;
        this.login = login;
        this.listMode = listMode;
        this.filterText = "";
        this.store = SessionManager.getInstance(activity);

        // recyclerView must already be assigned, because the listener is added to it.
        attachScrollListener();
    }

    /**
     * Same as the other constructor, but seeds searchText, which the setup methods' first requests
     * then use.
     */
    public CoworkerController(Activity activity, RecyclerView lvCoworkerList, ResponseLogin login, int listMode, String searchText) {

        this.activity = activity;
        this.recyclerView = lvCoworkerList;
        this.searchText = searchText;
        this.count = 0;
        this.login = login;
        this.listMode = listMode;
        this.filterText = "";
        this.store = SessionManager.getInstance(activity);

        attachScrollListener();
    }

    /**
     * Company-wide list: rows come from loadTeam, the cache lives under CacheKeys.companyKey, and
     * a follow tap sends action type 5, so onActionSuccess reloads through loadTeam. Follow
     * buttons show only when the login's config enables profiles.
     */
    public void setupCompanyList(View view, CoworkerCallback callback, String text, boolean addAnimation, String cacheKey) {
        coworkers = new ArrayList();
        this.callback = callback;
        emptyView = view;
        filterText = text;
        boolean addFollow = login.getConfig().isProfileEnabled();
        adapter = new CoworkerListAdapter(
                activity,
                coworkers,
                listMode,
                addFollow,
                true,
                login,
                addAnimation,
                new CoworkerListAdapter.RowListener() {
                    @Override
                    public void onUserInfoClick(UserInfo coworker) {
                    }

                    @Override
                    public void onLoadMoreClick(View view) {
                        loadNextPage();
                    }

                    @Override
                    public void onFollowClick(View view) {
                        Coworker clickedCoworker = (Coworker) view.getTag();
                        // 0 when the tapped coworker is already followed and 1 otherwise, so each
                        // tap toggles; the view's tag must hold the row's Coworker.
                        int followAction = clickedCoworker.isFollow() ? 0 : 1;
                        // Type 5 routes the post-follow reload to loadTeam.
                        sendAction(clickedCoworker.getId(), followAction, 5);
                    }

                    @Override
                    public void onCoworkerClick(View view) {
                        if (callback != null) {
                            Coworker coworker = (Coworker) view.getTag();
                            callback.onCoworkerSelected(coworker);
                        }
                    }
                },
                false
        );
        recyclerView.setAdapter(adapter);

        // Both cacheKey and the adapter must be set before the cache read, which builds the key
        // and pushes cached rows into the adapter.
        this.cacheKey = cacheKey;
        // False when cached rows were shown, so the first request runs without a loading
        // indicator; true when nothing usable was cached.
        boolean needsLoading = loadFromCacheDefault();
        loadType = typeSearch;
        loadTeam(searchText, 50, needsLoading, true);
    }

    /**
     * Lists one team or group's members, identified by teamId and teamType. Rows come from
     * loadSearchResults and are cached under CacheKeys.groupKey. The dialog is kept so
     * onCoworkersFetched can dismiss it when an unsearched request returns no rows.
     */
    public void setupFilteredList(String teamId,
                                  int teamType,
                                  androidx.appcompat.app.AlertDialog dialog,
                                  View emptyView,
                                  CoworkerCallback callback,
                                  String cacheKey) {
        coworkers = new ArrayList();
        this.callback = callback;
        this.teamId = teamId;
        this.teamType = teamType;
        this.emptyView = emptyView;
        this.dialog = dialog;
        adapter = new CoworkerListAdapter(
                activity,
                coworkers,
                listMode,
                true,
                true,
                login,
                false,
                new CoworkerListAdapter.RowListener() {
                    @Override
                    public void onUserInfoClick(UserInfo coworker) {
                    }

                    @Override
                    public void onLoadMoreClick(View view) {
                        loadNextFiltered();
                    }

                    @Override
                    public void onFollowClick(View view) {
                        Coworker clickedCoworker = (Coworker) view.getTag();
                        int followAction = clickedCoworker.isFollow() ? 0 : 1;
                        // Type 2 routes the post-follow reload to loadSearchResults.
                        sendAction(clickedCoworker.getId(), followAction, 2);
                    }

                    @Override
                    public void onCoworkerClick(View view) {
                        if (callback != null) {
                            Coworker coworker = (Coworker) view.getTag();
                            callback.onCoworkerSelected(coworker);
                        }
                    }
                },
                false
        );
        recyclerView.setAdapter(adapter);

        this.cacheKey = cacheKey;
        // Unlike the other cache readers this one skips updateList, so count and the empty view
        // are left as they were until a reply arrives.
        boolean needsLoading = loadFromCacheFilter();
        loadType = typeGroup;
        // Sends an empty search rather than searchText, so the first load lists all members.
        loadSearchResults("", teamId, teamType, 50, needsLoading);
    }

    /**
     * Follow buttons are hidden when profiles are disabled or the config's quarantined value is 1.
     * Only this setup forwards onUserInfoClick to the callback's onUserSelected. Rows come from
     * loadCoworkers, with the cache under CacheKeys.coworkersKey.
     */
    public void setupProfileList(View emptyState, CoworkerCallback callback, String searchText, boolean deleteSelection, String cacheKey, boolean isFollow) {
        coworkers = new ArrayList();
        this.callback = callback;
        this.emptyView = emptyState;
        this.filterText = searchText;
        boolean followVisible = login.getConfig().isProfileEnabled() && !(login.getConfig().getQuarantined() == 1);
        adapter = new CoworkerListAdapter(
                activity,
                coworkers,
                listMode,
                followVisible,
                true,
                login,
                deleteSelection,
                new CoworkerListAdapter.RowListener() {
                    @Override
                    public void onUserInfoClick(UserInfo coworker) {
                        if (callback != null) {
                            callback.onUserSelected(coworker);
                        }
                    }

                    @Override
                    public void onLoadMoreClick(View view) {
                        loadMoreCoworkers();
                    }

                    @Override
                    public void onFollowClick(View view) {
                        Coworker clickedCoworker = (Coworker) view.getTag();
                        int followAction = clickedCoworker.isFollow() ? 0 : 1;
                        // Type 4 routes the post-follow reload to loadCoworkers.
                        sendAction(clickedCoworker.getId(), followAction, 4);
                    }

                    @Override
                    public void onCoworkerClick(View view) {
                        if (callback != null) {
                            Coworker coworker = (Coworker) view.getTag();
                            callback.onCoworkerSelected(coworker);
                        }
                    }
                },
                isFollow
        );
        recyclerView.setAdapter(adapter);

        this.cacheKey = cacheKey;
        // Also hands the cached response to the callback before any reply arrives.
        boolean shouldLoad = loadFromCache();
        loadType = 1;
        // Uses the searchText field set by the constructor; the searchText parameter only becomes
        // filterText.
        loadCoworkers(this.searchText, 50, shouldLoad, true, this.sortType);
    }

    /**
     * Shows the given list with no follow column, no cache and no request; every row action is
     * ignored. The caller's list becomes coworkers itself, so removeCoworker and appendCoworkers
     * change it in place.
     */
    public void setupStaticList(ArrayList<Coworker> names) {
        coworkers = names;
        adapter = new CoworkerListAdapter(activity, coworkers, listMode, false, false, login, false, new CoworkerListAdapter.RowListener() {
            @Override
            public void onUserInfoClick(UserInfo coworker) {
            }

            @Override
            public void onLoadMoreClick(View view) {
            }

            @Override
            public void onFollowClick(View view) {
            }

            @Override
            public void onCoworkerClick(View view) {
            }
        }, false);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Same loading path as setupProfileList, but marks the rows whose ids are in selectedIds; the
     * ids are given to the adapter before it is attached.
     */
    public void setupItemList(View emptyState, CoworkerCallback callback, String searchText, boolean deleteSelection, String cacheKey, ArrayList selectedIds) {
        coworkers = new ArrayList();
        this.callback = callback;
        this.emptyView = emptyState;
        this.filterText = searchText;
        adapter = new CoworkerListAdapter(
                activity,
                coworkers,
                listMode,
                true,
                true,
                login,
                deleteSelection,
                new CoworkerListAdapter.RowListener() {
                    @Override
                    public void onUserInfoClick(UserInfo coworker) {
                    }

                    @Override
                    public void onLoadMoreClick(View view) {
                        loadMoreCoworkers();
                    }

                    @Override
                    public void onFollowClick(View view) {
                        Coworker clickedCoworker = (Coworker) view.getTag();
                        int followAction = clickedCoworker.isFollow() ? 0 : 1;
                        sendAction(clickedCoworker.getId(), followAction, 4);
                    }

                    @Override
                    public void onCoworkerClick(View view) {
                        if (callback != null) {
                            Coworker coworker = (Coworker) view.getTag();
                            callback.onCoworkerSelected(coworker);
                        }
                    }
                },
                false
        );
        adapter.setSelectedIds(selectedIds);
        recyclerView.setAdapter(adapter);

        this.cacheKey = cacheKey;
        boolean shouldLoad = loadFromCache();
        loadType = 1;
        loadCoworkers(this.searchText, 50, shouldLoad, true, this.sortType);
    }

    /**
     * sortType is stored first because loadCoworkers, here and on every later reload, passes
     * this.sortType into the URL.
     */
    public void setupOrderedList(View emptyState, CoworkerCallback callback, String searchText, boolean deleteSelection, String cacheKey, int sortType) {

        this.sortType = sortType;

        this.callback = callback;

        coworkers = new ArrayList();
        this.emptyView = emptyState;
        this.filterText = searchText;

        adapter = new CoworkerListAdapter(
                activity,
                coworkers,
                listMode,
                true,
                true,
                login,
                deleteSelection,
                new CoworkerListAdapter.RowListener() {
                    @Override
                    public void onUserInfoClick(UserInfo coworker) {
                    }

                    @Override
                    public void onLoadMoreClick(View view) {
                        loadMoreCoworkers();
                    }

                    @Override
                    public void onFollowClick(View view) {
                        Coworker clickedCoworker = (Coworker) view.getTag();
                        int followAction = clickedCoworker.isFollow() ? 0 : 1;
                        sendAction(clickedCoworker.getId(), followAction, 4);
                    }

                    @Override
                    public void onCoworkerClick(View view) {
                        if (callback != null) {
                            Coworker coworker = (Coworker) view.getTag();
                            callback.onCoworkerSelected(coworker);
                        }
                    }
                },
                false
        );
        recyclerView.setAdapter(adapter);

        this.cacheKey = cacheKey;
        boolean shouldLoad = loadFromCache();
        loadType = 1;
        loadCoworkers(this.searchText, 50, shouldLoad, true, this.sortType);
    }

    /**
     * Coworker list without follow buttons that uses the given ProgressBar as its loading
     * indicator: loadCoworkers shows it, and the reply and error callbacks hide it instead of
     * using the loading listener.
     */
    public void setupPagedList(View emptyState, CoworkerCallback callback, String cacheKey, ProgressBar progress) {
        coworkers = new ArrayList();
        this.callback = callback;
        this.emptyView = emptyState;
        adapter = new CoworkerListAdapter(
                activity,
                coworkers,
                listMode,
                false,
                true,
                login,
                false,
                new CoworkerListAdapter.RowListener() {
                    @Override
                    public void onUserInfoClick(UserInfo coworker) {
                    }

                    @Override
                    public void onLoadMoreClick(View view) {
                        loadMoreCoworkers();
                    }

                    @Override
                    public void onFollowClick(View view) {
                    }

                    @Override
                    public void onCoworkerClick(View view) {
                        if (callback != null) {
                            Coworker coworker = (Coworker) view.getTag();
                            callback.onCoworkerSelected(coworker);
                        }
                    }
                },
                false
        );
        recyclerView.setAdapter(adapter);

        this.cacheKey = cacheKey;
        // Must be set before loadCoworkers below, which checks it to choose between the
        // ProgressBar and showLoading.
        this.progressBar = progress;
        boolean shouldLoad = loadFromCache();
        loadType = 1;
        loadCoworkers(this.searchText, 50, shouldLoad, true, this.sortType);
    }

    private void attachScrollListener() {

        // Requests a page twice the current size once the end of the list is reached
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls can trigger paging.
                if (dy > 0) {
                    int visibleItemCount = recyclerView.getLayoutManager().getChildCount();
                    int totalItemCount = recyclerView.getLayoutManager().getItemCount();
                    // Requires a LinearLayoutManager or a subclass; any other layout manager fails
                    // this cast.
                    int pastVisibleItems = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                    if (canLoadMore) {
                        // True once the last item is on screen, e.g. first visible 45 plus 6
                        // visible against 50 items.
                        if (pastVisibleItems + visibleItemCount >= totalItemCount) {
                            // Cleared first and set again only by a reply or error callback, so
                            // further scroll events are ignored until then.
                            canLoadMore = false;
                            if (!isExhausted()) {
                                if (loadType == 1) {
                                    // Holding 50 rows, this asks for 100, and isExhausted later
                                    // measures the reply against that limit.
                                    loadCoworkers(searchText, count * 2, false, true, sortType);
                                } else if (loadType == typeGroup) {
                                    loadSearchResults(searchText, teamId, teamType, count * 2, false);
                                } else if (loadType == typeSearch) {
                                    // loadTeam builds its URL from searchText, and the bundle
                                    // carries the same text, so onCoworkersLoaded's comparison
                                    // with searchText accepts the result.
                                    loadTeam(searchText, count * 2, false, true);
                                }
                                // The adapter stays in its loading state until a callback calls
                                // setLoading(false).
                                adapter.setLoading(true);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Stores listType under "type", which onActionSuccess reads to pick the reload: 2 group
     * members, 4 coworkers, 5 company list.
     */
    private void sendAction(String userId, int followAction, int listType) {
        String sessionId = login.getSessionId();
        String url = ApiUrls.followUrl(sessionId, userId, followAction, DeviceInfo.getLanguage(activity), DeviceInfo.getAppVersion(activity));
        ProgressDialog pd = new ProgressDialog(activity);
        // Shown through the loading listener; onActionSuccess ends it.
        showLoading();
        Bundle bundle = new Bundle();
        bundle.putInt("type", listType);
        ActionRequest.c(url, bundle, this);
    }

    /**
     * Requests the company list. The bundle carries the search text, limit and load_data flag that
     * onCoworkersLoaded reads to decide whether to accept and show the reply.
     */
    private void loadTeam(String searchFilter, int limit, boolean showLoading, boolean isCache) {
        // Set before the request, so isExhausted and onPageError see the new limit while the
        // request is in flight.
        requestedLimit = limit;
        String url = ApiUrls.companyCoworkersUrl(login.getSessionId(), searchText, limit, DeviceInfo.getLanguage(activity), DeviceInfo.getAppVersion(activity));
        // A ProgressBar given to setupPagedList takes precedence over the loading listener.
        if (showLoading) {
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            } else {
                showLoading();
            }
        }
        Bundle bundle = new Bundle();
        bundle.putString("text_search", searchFilter);
        bundle.putInt("new_limit", limit);
        bundle.putBoolean("load_data", isCache);
        CoworkerRequest.c(url, bundle, this);
    }

    /**
     * Bundle keys match those the reply callbacks read; sortType is -1 unless setupOrderedList
     * supplied one.
     */
    private void loadCoworkers(String searchFilter, int limit, boolean showLoading, boolean isCache, int sortType) {
        requestedLimit = limit;
        String sessionId = login.getSessionId();
        // An empty filterText gives coworkersUrl; a filterText set from setupProfileList's
        // searchText gives filteredCoworkersUrl carrying it.
        String url = TextUtils.isEmpty(filterText) ? ApiUrls.coworkersUrl(sessionId, searchText, limit, sortType, DeviceInfo.getLanguage(activity), DeviceInfo.getAppVersion(activity)) : ApiUrls.filteredCoworkersUrl(sessionId, searchText, limit, sortType, DeviceInfo.getLanguage(activity), filterText, DeviceInfo.getAppVersion(activity));
        if (showLoading) {
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            } else {
                showLoading();
            }
        }
        Bundle bundle = new Bundle();
        bundle.putString("text_search", searchFilter);
        bundle.putInt("new_limit", limit);
        bundle.putBoolean("load_data", isCache);
        ListRequest.c(url, bundle, this);
    }

    /**
     * Unlike the other loaders, it puts the search text into the URL and passes it straight to
     * SearchRequest.c instead of a bundle, and it never uses the ProgressBar.
     */
    private void loadSearchResults(String searchFilter, String groupId, int groupType, int limit, boolean showLoading) {
        requestedLimit = limit;
        String url = ApiUrls.groupMembersUrl(login.getSessionId(), groupId, groupType, limit, searchFilter, DeviceInfo.getLanguage(activity), DeviceInfo.getAppVersion(activity));
        if (showLoading) {
            showLoading();
        }
        SearchRequest.c(url, searchFilter, this);
    }

    /**
     * Returns false when cached rows were shown and true when a visible load is needed. True comes
     * only when the parsed response holds no user list; if parsing throws, coworkers keeps the
     * list the setup method created and the cached path is taken.
     */
    private boolean loadFromCache() {
        String rawJson = store.getString(CacheKeys.coworkersKey(cacheKey, login.getId()));
        // Remembered so a reply with identical JSON is not redrawn.
        lastJson = rawJson;
        ResponseCoworkers parsed = null;
        try {
            parsed = JsonParser.parseCoworkersResponse(lastJson);
            coworkers = parsed.getUsers();
        } catch (HappyException error) {
            Logger.error("ControllerCoworker", "json parse", error);
        }
        if (coworkers != null) {
            // 0 means no requested size, so end of list is marked only for an empty cache.
            updateList(0);
            if (callback != null) {
                callback.onCoworkersLoaded(parsed);
            }
            return false;

        }
        return true;
    }

    /**
     * Same contract as loadFromCache for the company cache key, but the JSON is parsed as a bare
     * list and no callback is told.
     */
    private boolean loadFromCacheDefault() {
        String rawJson = store.getString(CacheKeys.companyKey(cacheKey, login.getId()));
        lastJson = rawJson;
        try {
            coworkers = JsonParser.parseCoworkerList(lastJson);
        } catch (HappyException error) {
            Logger.error("ControllerCoworker", "json parse", error);
        }
        if (coworkers != null) {
            updateList(0);
            return false;
        }
        return true;
    }

    /**
     * Group-member cache; pushes rows straight into the adapter.
     */
    private boolean loadFromCacheFilter() {
        String rawJson = store.getString(CacheKeys.groupKey(cacheKey, login.getId()));
        lastJson = rawJson;
        try {
            coworkers = JsonParser.parseCoworkerList(lastJson);
        } catch (HappyException error) {
            Logger.error("ControllerCoworker", "parse json", error);
        }
        if (coworkers != null) {
            adapter.replaceCoworkers(coworkers);
            return false;
        }
        return true;
    }

    /**
     * True when the held list is empty, or when the last request asked for more rows than the list
     * holds: asking 100 and holding 73 means no further page. With requestedLimit 0 only the empty
     * test applies, and a null list is never exhausted.
     */
    private boolean isExhausted() {
        return (coworkers != null) && (coworkers.size() == 0) ||
                (requestedLimit > 0 && coworkers != null && coworkers.size() < requestedLimit);
    }

    /**
     * coworkers must be non-null, since its size is read first. End of list is marked when fewer
     * rows than requestedCount arrived (100 asked, 73 held) or when the list is empty; otherwise
     * it is cleared, so a later full page turns paging back on.
     */
    private void updateList(int requestedCount) {

        // count feeds the next count * 2 page request.
        count = coworkers.size();
        adapter.replaceCoworkers(coworkers);
        if (coworkers.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
        if ((requestedCount > 0) && (coworkers != null) && (coworkers.size() < requestedCount)) {
            adapter.setEndOfList(true);
        } else {
            adapter.setEndOfList((coworkers != null) && (coworkers.size() == 0));
        }
    }

    /**
     * Without a listener, showLoading and stopLoading do nothing.
     */
    public void setLoadingListener(BaseView loadingView) {
        loadingListener = loadingView;
    }

    public void showLoading() {
        if (loadingListener != null) {
            loadingListener.showLoading(LocalizedStrings.get("LOADING"));
        }
    }

    /**
     * Skips the listener once the activity is finishing or destroyed.
     */
    private void stopLoading() {
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            if (loadingListener != null) {
                loadingListener.finishLoading();
            }
        }
    }

    @Override
    public void onPageError(HappyException ex) {
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            stopLoading();
        }
        // Reopens scroll paging so the next scroll can retry.
        canLoadMore = true;
        // Fall back to the previous page size after a failed request
        requestedLimit /= 2;
        // Below 50 the limit becomes 0, which turns off the size test in isExhausted: 80 halves to
        // 40 and becomes 0, while 200 halves to 100.
        if (requestedLimit < 50) {
            requestedLimit = 0;
        }
        adapter.setLoading(false);
    }

    /**
     * Group-member reply. Unlike the other two reply callbacks, it compares neither against
     * lastJson nor searchText, so every reply replaces the list. Non-empty replies update count
     * and are cached under CacheKeys.groupKey, the key loadFromCacheFilter reads; empty replies
     * keep the old count.
     */
    @Override
    public void onCoworkersFetched(ArrayList loadedCoworkers, String requestJson, String searchAPI) {
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            stopLoading();

            coworkers = loadedCoworkers;

            if (loadedCoworkers.size() > 0) {
                count = coworkers.size();
                store.putString(CacheKeys.groupKey(cacheKey, login.getId()), requestJson);
            } else {
                // An empty reply to an empty search closes the dialog given to setupFilteredList.
                if ((dialog != null) && (searchAPI.isEmpty())) {
                    dialog.dismiss();
                }
            }
            adapter.replaceCoworkers(coworkers);
            // Judged against requestedLimit, e.g. 47 rows for a limit of 50 ends paging.
            if (isExhausted()) {
                refreshAdapter(false);
            }
        }
        // Reset outside the activity check.
        canLoadMore = true;
        adapter.setLoading(false);
    }

    /**
     * Accepts a reply only when it has a user list, differs from lastJson and carries the current
     * searchText, which drops replies to an older search. Replies for an empty search are cached
     * under CacheKeys.coworkersKey, which loadFromCache reads back.
     */
    @Override
    public void onCoworkersReceived(ResponseCoworkers response, String rawJson, Bundle extras) {
        if (extras != null) {
            String inputText = extras.getString("text_search");
            int inputValue = extras.getInt("new_limit");
            boolean deleteCache = extras.getBoolean("load_data");
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                if ((response.getUsers() != null) && (rawJson != null) && (!rawJson.equals(lastJson))) {
                    if ((searchText.equals(inputText))) {
                        if (TextUtils.isEmpty(searchText)) {
                            store.putString(CacheKeys.coworkersKey(cacheKey, login.getId()), rawJson);
                        }
                        lastJson = rawJson;
                        // With load_data false, the JSON is remembered but the shown list is left
                        // as it is; reloadCoworkers is the only loadCoworkers caller that can pass
                        // false.
                        if (deleteCache) {
                            coworkers = response.getUsers();
                            // Passing the requested limit lets updateList mark end of list, e.g.
                            // 100 asked and 73 returned.
                            updateList(inputValue);
                            if (callback != null) {
                                callback.onCoworkersLoaded(response);
                            }
                        }
                    }
                }
                // Checked even when the reply was rejected, using whatever coworkers and
                // requestedLimit currently hold.
                if (isExhausted()) {
                    refreshAdapter(false);
                }
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    stopLoading();
                }
            }
            canLoadMore = true;
            adapter.setLoading(false);
        }
    }

    /**
     * Company-list counterpart of onCoworkersReceived with the same acceptance rules; it caches
     * under CacheKeys.companyKey for loadFromCacheDefault and sends no callback.
     */
    @Override
    public void onCoworkersLoaded(ArrayList response, String rawJson, Bundle extras) {
        if (extras != null) {
            String inputText = extras.getString("text_search");
            int inputValue = extras.getInt("new_limit");
            boolean deleteCache = extras.getBoolean("load_data");
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                if ((response != null) && (rawJson != null) && (!rawJson.equals(lastJson))) {
                    if ((searchText.equals(inputText))) {
                        if (TextUtils.isEmpty(searchText)) {
                            store.putString(CacheKeys.companyKey(cacheKey, login.getId()), rawJson);
                        }
                        lastJson = rawJson;
                        if (deleteCache) {
                            coworkers = response;
                            updateList(inputValue);
                        }
                    }
                }
                if (isExhausted()) {
                    refreshAdapter(false);
                }
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    stopLoading();
                }
            }
            canLoadMore = true;
            adapter.setLoading(false);
        }
    }

    /**
     * Reloads the list the follow tap came from with limit count, so rows already paged in stay
     * loaded: holding 100 gives a 100-row reload with a loading indicator.
     */
    @Override
    public void onActionSuccess(Bundle bundle) {
        int type = bundle.getInt("type");
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            stopLoading();
            if (type == 2) {
                loadSearchResults(searchText, teamId, teamType, count, true);
            } else if (type == 4) {
                loadCoworkers(searchText, count, true, true, sortType);
            } else if (type == 5){
                loadTeam(searchText, count, true, true);
            }
        }
    }

    /**
     * Hides whichever loading indicator the list uses and reopens paging; the shown rows and
     * requestedLimit stay unchanged.
     */
    @Override
    public void onNetworkError(HappyException ex) {
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            } else {
                stopLoading();
            }
        }
        canLoadMore = true;
        adapter.setLoading(false);
    }

    /**
     * Handled the same way as onNetworkError.
     */
    @Override
    public void onLoadError(HappyException ex) {
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            } else {
                stopLoading();
            }
        }
        canLoadMore = true;
        adapter.setLoading(false);
    }

    /**
     * Only ends the loading listener's indicator.
     */
    @Override
    public void failureCall(HappyException ex) {
        stopLoading();
    }

    /**
     * Load-more row of the company list: doubles count and, unlike scroll paging, shows the
     * loading indicator.
     */
    private void loadNextPage() {
        if (!isExhausted()) {
            loadTeam(searchText, count * 2, true, true);
        }
    }

    /**
     * Load-more row of the group list: doubles count without a loading indicator.
     */
    private void loadNextFiltered() {
        if (!isExhausted()) {
            loadSearchResults(searchText, teamId, teamType, count * 2, false);
        }
    }

    /**
     * With false, marks end of list so the adapter stops offering more; with true, asks for the
     * next page first. Either way the adapter redraws all rows.
     */
    private void refreshAdapter(boolean needsMore) {
        if (needsMore) {
            loadMoreCoworkers();
            adapter.notifyDataSetChanged();
        } else {
            adapter.setEndOfList(true);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Does nothing once isExhausted holds.
     */
    public void loadMoreCoworkers() {
        if (!isExhausted()) {
            loadCoworkers(searchText, count * 2, true, true, sortType);
        }
    }

    /**
     * Filters only what the adapter shows and leaves coworkers intact, so a later empty filter
     * restores every row. Matching is case-sensitive String.contains on first and last name, and
     * an empty string matches all.
     */
    public void filterLocally(String searchText) {
        ArrayList filtered = new ArrayList();
        for (Coworker c : (ArrayList<Coworker>) coworkers) {
            if ((c.getName().contains(searchText)) || (c.getLastName().contains(searchText))) {
                filtered.add(c);
            }
        }
        adapter.replaceCoworkers(filtered);
    }

    /**
     * Stores the new text first, since the loaders build URLs from the field and the reply
     * callbacks compare against it. Restarts at 50 rows; loadType 2, or 0 when no network setup
     * ran, falls to loadSearchResults.
     */
    public void applySearch(String searchText, boolean showLoading) {
        this.searchText = searchText;
        if (loadType == 1) {
            loadCoworkers(searchText, 50, showLoading, true, this.sortType);
        } else if (loadType == typeSearch) {
            loadTeam(searchText, 50, showLoading, true);
        } else {
            loadSearchResults(searchText, this.teamId, this.teamType, 50, showLoading);
        }
    }

    /**
     * List.remove matches by equals. Passing the new size to updateList marks end of list only
     * when the list becomes empty.
     */
    public void removeCoworker(Coworker user) {
        coworkers.remove(user);
        updateList(coworkers.size());
    }

    public void appendCoworkers(ArrayList<Coworker> response) {
        coworkers.addAll(response);
        // Re-sorted by complete name with the default locale's Collator, so the order follows
        // locale rules rather than raw character codes.
        Collections.sort(coworkers, (a, b) -> compareByName((Coworker) a, (Coworker) b));
        updateList(coworkers.size());
    }

    private static int compareByName(Coworker a, Coworker b) {
        return Collator.getInstance().compare(a.getCompleteName(), b.getCompleteName());
    }

    /**
     * Reloads at least 50 rows, otherwise as many as are held: count 30 gives 50, count 120 gives
     * 120. isCache travels as the load_data flag.
     */
    public void reloadCoworkers(boolean showLoading, boolean isCache) {
        if (count < 50) {
            loadCoworkers(searchText, 50, showLoading, isCache, this.sortType);
        } else {
            loadCoworkers(searchText, count, showLoading, isCache, this.sortType);
        }
    }
}
