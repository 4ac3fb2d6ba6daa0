/*
 * Immutable pair read by both working-hours adapters: they switch on getType to choose the holder
 * and the binding, and read getInterval only for rows that are not footers.
 */
package whadapters;

import com.valtevel.brasarex.beans.Interval;

/**
 * One row of a working-hours list: its interval (none for the footer) and its type, 1 header,
 * 2 interval, 3 footer, 4 register.
 */
public class WorkingHoursDetailItem {
    public static final int TYPE_HEADER = 1;
    public static final int TYPE_INTERVAL = 2;
    public static final int TYPE_FOOTER = 3;
    public static final int TYPE_REGISTER = 4;

    private final Interval interval;
    private final int type;

    public WorkingHoursDetailItem(Interval interval, int type) {
        this.interval = interval;
        this.type = type;
    }

    public Interval getInterval() {
        return interval;
    }

    public int getType() {
        return type;
    }
}
