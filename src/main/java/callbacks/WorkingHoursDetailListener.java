/*
 * Every method has a default, so a host overrides only the events it needs.
 */
package callbacks;

import com.valtevel.brasarex.dto.response.ResponseWorkingHoursStatus;

/**
 * Told when a working-hours screen changes the user's status. Hosts that only keep the last status
 * implement setStatus; the others need none of these.
 */
public interface WorkingHoursDetailListener {

    /** A detail list reports a new status; by default it is kept through setStatus. */
    default void onStatusChanged(ResponseWorkingHoursStatus status) {
        // Forwarding here lets a host that only stores the status override setStatus alone.
        setStatus(status);
    }

    /**
     * The default drops the status, so hosts that keep nothing need not implement it.
     */
    default void setStatus(ResponseWorkingHoursStatus status) {
    }

    default void onStatusCleared() {
    }

    default void onViewReady() {
    }
}
