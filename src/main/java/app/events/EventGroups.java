/*
 * Splits a list of stories into visible, pending and declined lists for one user, based on that
 * user's invitation state, then orders each list along a timeline. The constructor and update both
 * run classify, which fills the lists, records the pending count and then calls regroup to replace
 * each list with its sorted form. Sorting also stamps a status and a timeline code on each story.
 */
package app.events;

import android.text.TextUtils;

import com.valtevel.brasarex.beans.Invitation;
import com.valtevel.brasarex.beans.Story;

import app.comparators.StoryComparator;
import app.util.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

public class EventGroups {

    /**
     * Taken before sorting, so an ongoing copy added by sortByTimeline does not raise the count.
     */
    private int pendingCount = 0;
    private ArrayList visible = new ArrayList();
    private ArrayList pending = new ArrayList();
    private ArrayList declined = new ArrayList();
    private final String userId;
    private Calendar today;

    public EventGroups(ArrayList list, String userId, Calendar today) {
        this.userId = userId;
        this.today = today;
        classify(list);
    }

    private void classify(ArrayList list) {
        for (Object obj : list) {
            Story s = (Story) obj;
            boolean found = false;
            // Only the first invitation whose coworker id equals userId is used; later ones for
            // the same user are ignored.
            for (int i = 0; i < s.getInvitations().size() && !found; i++) {
                Invitation inv = (Invitation) s.getInvitations().get(i);
                if (inv.getCoworker().getId().equals(userId)) {
                    found = true;
                    // State "2" means declined only; any other state is visible, and state "0" is
                    // also pending unless the event is informative.
                    if (String.valueOf(2).equals(inv.getState())) {
                        declined.add(s);
                    } else {
                        visible.add(s);
                        if (String.valueOf(0).equals(inv.getState()) && !s.isEventInformative()) {
                            pending.add(s);
                        }
                    }
                    s.setStatusEvent(inv.getState());
                }
            }
            // A story with no invitation for this user is handled like state "0": visible, and
            // pending unless informative.
            if (!found) {
                visible.add(s);
                if (!s.isEventInformative()) pending.add(s);
                s.setStatusEvent(String.valueOf(0));
            }
        }
        pendingCount = pending.size();
        regroup();
    }

    private ArrayList sortByTimeline(ArrayList list) {
        ArrayList future = new ArrayList();
        ArrayList past = new ArrayList();
        ArrayList ongoing = new ArrayList();
        ArrayList soon = new ArrayList();
        for (Object obj : list) {
            Story s = (Story) obj;
            boolean startsToday = DateUtils.isToday(s.getEventDateStart());
            boolean runningNow;
            if (!TextUtils.isEmpty(s.getEventDateFinish())) {
                boolean alreadyStarted = DateUtils.hasStarted(s.getEventDateStart());
                boolean notEndedYet = DateUtils.isFuture(s.getEventDateFinish());
                runningNow = alreadyStarted && notEndedYet;
            } else {
                runningNow = startsToday;
            }
            // Ongoing entries are copies stamped with today's date, so the original can still land
            // in past, soon or future too; an event that started yesterday and runs until tomorrow
            // shows once as an ongoing copy and, if its start counts as past, again in past.
            if (startsToday || runningNow) {
                Story copy = new Story(s);
                copy.setTodayDate(DateUtils.today());
                ongoing.add(copy);
                s.setEventTimeLine(0);
            }
            if (DateUtils.isPast(s.getEventDateStart())) {
                s.setEventTimeLine(1);
                past.add(s);
            }
            // A start before the supplied today calendar gets code 3 (soon), a later one code 2. A
            // story accepted by none of the three checks is left out of the result.
            if (DateUtils.isFuture(s.getEventDateStart()) && !startsToday) {
                boolean nearFuture = DateUtils.isBefore(DateUtils.toCalendar(s.getEventDateStart()), today);
                if (nearFuture) {
                    s.setEventTimeLine(3);
                    soon.add(s);
                } else {
                    s.setEventTimeLine(2);
                    future.add(s);
                }
            }
        }
        Collections.sort(ongoing, new StoryComparator());
        Collections.sort(future, new StoryComparator());
        Collections.sort(soon, new StoryComparator());
        Collections.sort(past, new StoryComparator());
        // Ongoing events first, then future, soon and past ones
        ongoing.addAll(future);
        ongoing.addAll(soon);
        ongoing.addAll(past);
        return ongoing;
    }

    private void regroup() {
        visible = sortByTimeline(visible);
        pending = sortByTimeline(pending);
        declined = sortByTimeline(declined);
    }

    public int getPendingCount() {
        return pendingCount;
    }

    /**
     * Section 0 is visible, 1 is pending, and any other value returns declined.
     */
    public ArrayList getList(int section) {
        if (section == 0) {
            return visible;
        }
        if (section == 1) {
            return pending;
        }
        return declined;
    }

    /**
     * Empties the current lists before reclassifying, so lists obtained earlier from getList
     * become empty rather than updated.
     */
    public void update(ArrayList list, Calendar today) {
        visible.clear();
        pending.clear();
        declined.clear();
        this.today = today;
        classify(list);
    }
}
