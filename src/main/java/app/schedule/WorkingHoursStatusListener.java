/*
 * Receives the working-hours status response forwarded by the loader.
 */
package app.schedule;

import com.valtevel.brasarex.dto.response.ResponseWorkingHoursStatus;

public interface WorkingHoursStatusListener {

    void onWorkingHoursStatus(ResponseWorkingHoursStatus response);

}
