/*
 * Callbacks the repository uses to report a status request: loading start and end, the received
 * status, or a service error.
 */
package workinghours;

import com.valtevel.brasarex.dto.response.ResponseWorkingHoursStatus;
import com.valtevel.brasarex.utils.exceptions.HappyException;

interface WorkingHoursStatusView {

    void showStatus(ResponseWorkingHoursStatus status);

    void errorService(HappyException ex);

    void finishLoading();

    void startLoading(String message, boolean showDialog);
}
