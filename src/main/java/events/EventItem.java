/*
 * Read-only view of a row: the row supplies its own ids and type, and whatever records a view
 * reads them.
 */
package events;

/**
 * A list row that counts as seen when it is shown whole (wall metrics): its id, category type,
 * and for an event its event id and event date id (0 when none).
 */
public interface EventItem {
    String getId();

    int getCategoryType();

    int getEventId();

    int getIdEventDate();
}
