/*
 * Holds the loaded notifications in items and, after every page, rebuilds sections from them and
 * pushes those to the adapter and screen. NotificationsRepository, bound in attachScreen, answers
 * through setNotifications, appendNotifications and errorService. loadingMore tells
 * setNotifications whether a page is appended or replaces the list, and etag is sent to ask for
 * the next page. attachScreen must run before restoreState and loadInitial, since those use
 * screen, model and adapter.
 */
package app.notifications;

import android.content.Intent;
import android.os.Bundle;

import com.valtevel.brasarex.beans.ExcludeType;
import com.valtevel.brasarex.beans.Notification;
import com.valtevel.brasarex.dto.response.ResponseNotifications;
import com.valtevel.brasarex.ui.splash.SplashActivity;
import com.valtevel.brasarex.ui.survey.SurveyActivity;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import app.util.LocalizedStrings;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * The notifications list: the first page from the cache at once and from the server behind it,
 * in sections (by area for filter 1, else one), the next page when the list's last row shows,
 * rows marked read or unread again from their swipe menu or all read at once, and a tap that
 * marks a row read and opens what it is about: a survey here, anything else through the splash,
 * as a push of that type would.
 */
public class NotificationsPresenter implements NotificationsView {
    /** The notification of a survey (the survey category's type): its destination is the survey. */
    private static final int ACTION_SURVEY = 21;

    private NotificationsScreen screen;
    private NotificationsModel model;
    private NotificationsAdapter adapter;
    private final ArrayList<Notification> items = new ArrayList<>();
    private ArrayList<ExcludeType> excludes = new ArrayList<>();
    /**
     * Raw list built by NotificationSections; refreshList replaces it and never edits it.
     */
    private ArrayList sections = new ArrayList();
    /**
     * 1 groups sections by area; restoreState may replace it with the "status" argument.
     */
    private int filter = 1;
    /**
     * Total rows the server reports; loadMore stops once items reaches it.
     */
    private int count;
    private int unreadCount;
    /**
     * Cursor from the last page. loadMore sends it to get the next page and onResume saves it.
     * clearList and onRefresh start again from an empty string.
     */
    private String etag = "";
    private boolean loadingMore;
    /**
     * Null until the first refresh, so the read-all button's visibility is set once at first and
     * afterwards only when it changes.
     */
    private Boolean readAllShown;

    @Override
    public void attachScreen(NotificationsScreen screen) {
        this.screen = screen;
        model = new NotificationsRepository(screen.getContext());
        model.setView(this);
        adapter = new NotificationsAdapter(screen.getContext(), this);
    }

    @Override
    public void restoreState(Bundle arguments) {
        // Read with getSerializable and a cast, so a "status" of another type throws
        // ClassCastException.
        Integer status = arguments != null ? (Integer) arguments.getSerializable("status") : null;
        if (status != null) {
            filter = status;
        }
        screen.setFilter(filter);
    }

    @Override
    public void clearList() {
        items.clear();
        etag = "";
    }

    @Override
    public void loadInitial() {
        screen.initFooter();
        screen.setupListeners();
        screen.setReadAllButton();
        screen.setAdapter(adapter);
        // A cached first page shows at once; without one, a loading message stands until the
        // server answers.
        ResponseNotifications cached = model.getCachedNotifications(filter);
        if (cached != null) {
            show(cached, false);
        } else {
            screen.showMessage(LocalizedStrings.get("LOADING"));
        }
    }

    /** A page from the server: the list itself, or, asked for by loadMore, the rows after it. */
    @Override
    public void setNotifications(ResponseNotifications response) {
        // E.g. loadMore sets loadingMore, and the page that arrives is appended after the existing
        // items; the flag is then reset so the next plain reply replaces the list.
        show(response, loadingMore);
        loadingMore = false;
    }

    /** The first page as the server has it now, over the cached one: new rows first, the rest kept. */
    @Override
    public void appendNotifications(ResponseNotifications response) {
        // E.g. cached a,b,c and fresh b,d give b,d,a,c: the fresh rows come first, then the cached
        // rows whose id is not among them.
        Set<String> fresh = new HashSet<>();
        for (Notification notification : response.getItems()) {
            fresh.add(notification.getId());
        }
        ArrayList<Notification> kept = new ArrayList<>();
        for (Notification notification : items) {
            if (!fresh.contains(notification.getId())) {
                kept.add(notification);
            }
        }
        items.clear();
        items.addAll(response.getItems());
        items.addAll(kept);
        take(response);
    }

    private void show(ResponseNotifications response, boolean after) {
        if (!after) {
            items.clear();
        }
        items.addAll(response.getItems());
        take(response);
    }

    private void take(ResponseNotifications response) {
        // Counts and the cursor always come from the latest response, even when its rows were
        // appended.
        excludes = response.getExcludes();
        count = response.getCount();
        unreadCount = response.getUnreadCount();
        etag = response.getEtag();
        refreshList();
    }

    @Override
    public void refreshList() {
        // Sections are rebuilt from every item each time, not patched.
        sections = new NotificationSections(items, excludes, filter, 1).getSections();
        adapter.setSections(sections);
        screen.expandGroups(sections.size());
        if (items.isEmpty()) {
            screen.showEmptyView();
        } else {
            screen.hideEmptyView();
        }
        boolean readAll = unreadCount > 0;
        if (readAllShown == null || readAllShown != readAll) {
            readAllShown = readAll;
            screen.setReadAllVisible(readAll);
        }
        screen.refreshList();
    }

    /** The list's last row shows: the next page, if the server has more. */
    public void loadMore() {
        // Runs only when no page is in flight and fewer rows are held than count; e.g. 20 held of
        // 45 asks for more, while 45 of 45 does not.
        if (!loadingMore && items.size() < count) {
            loadingMore = true;
            model.requestNotifications(etag, false, filter);
        }
    }

    @Override
    public void onRefresh() {
        // An empty cursor asks for the first page, and with loadingMore false the reply replaces
        // items.
        loadingMore = false;
        model.requestNotifications("", false, filter);
    }

    @Override
    public void finishLoading() {
        screen.finishLoading();
    }

    @Override
    public void errorService(HappyException error) {
        // Reset so that a failed page does not block further loadMore calls.
        loadingMore = false;
        screen.errorService(error);
    }

    @Override
    public void onReadAll() {
        // Only the loaded rows' ids are sent; unread rows on pages not yet loaded are not
        // included.
        ArrayList<String> unread = new ArrayList<>();
        for (Notification notification : items) {
            if (!notification.isRead()) {
                unread.add(notification.getId());
            }
        }
        screen.showMessage(LocalizedStrings.get("LOADING"));
        model.markAsRead(unread.toArray(new String[0]), true, filter);
    }

    /** The row's swipe menu: a read row becomes unread again, an unread one read. */
    @Override
    public void onItemMenu(int groupPosition, int childPosition, int action) {
        NotificationGroup group = adapter.getChild(groupPosition, childPosition);
        // Sends every id the row groups, duplicates included, with the inverse of the first one's
        // read state.
        model.markAsRead(group.getIds(), !group.getFirst().isRead(), filter);
    }

    @Override
    public void updateItem(int groupPosition, int childPosition) {
        NotificationGroup group = adapter.getChild(groupPosition, childPosition);
        Notification notification = group.getFirst();
        // An already-read row opens without another request.
        if (!notification.isRead()) {
            model.markAsRead(group.getIds(), true, filter);
        }
        if (notification.getAction() == ACTION_SURVEY) {
            screen.startForResult(new Intent(screen.getContext(), SurveyActivity.class)
                    .putExtra("survey_id", notification.getDestinationId()));
        } else {
            Intent intent = new Intent(screen.getContext(), SplashActivity.class);
            // Uses the push keys type and identifier, the same ones NotificationPopup reads.
            intent.putExtra("type", String.valueOf(notification.getAction()));
            intent.putExtra("identifier", notification.getDestinationId());
            screen.startWithAnimation(intent, true);
        }
    }

    /** The list is seen: what the status bar still shows of it goes. */
    @Override
    public void onResume() {
        model.saveLastSeen(etag);
    }

    @Override
    public int getUnreadCount() {
        return unreadCount;
    }
}
