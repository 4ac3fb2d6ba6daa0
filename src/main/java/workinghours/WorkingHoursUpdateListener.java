/*
 * Notifications for a changed status, or a request to refresh from the stored config.
 */
package workinghours;

import com.valtevel.brasarex.dto.response.ResponseWorkingHoursStatus;

public interface WorkingHoursUpdateListener {

    void onDataChanged();

    void onStatusUpdated(ResponseWorkingHoursStatus status);
}
