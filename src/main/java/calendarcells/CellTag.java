/*
 * An unchangeable tag for a day cell, holding its events, day and month.
 */
package calendarcells;

import java.util.ArrayList;

/**
 * What a day's cell holds: its events, its day of the month and its month.
 */
public class CellTag {
    private final ArrayList events;
    private final int day;
    private final int month;

    public CellTag(ArrayList events, int day, int month) {
        // A null list is replaced by an empty one; any other list is kept as passed, not copied,
        // so later changes to it show here.
        this.events = events == null ? new ArrayList() : events;
        this.day = day;
        this.month = month;
    }

    public ArrayList getEvents() {
        return events;
    }

    public int getDay() {
        return day;
    }

    public int getMonth() {
        return month;
    }
}
