/*
 * Holds one day's number and its events; the event list is never null.
 */
package calendarcells;

import java.util.ArrayList;

/**
 * The events of one day, as its cell shows them.
 */
public class CellEventList {
    /**
     * Empty until set; day stays 0 until setDay is called.
     */
    private ArrayList events = new ArrayList();
    private int day;

    public void setEvents(ArrayList events) {
        // A null list becomes an empty one, so callers can iterate without checking.
        this.events = events == null ? new ArrayList() : events;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public ArrayList getEvents() {
        return events;
    }

    public int getDay() {
        return day;
    }
}
