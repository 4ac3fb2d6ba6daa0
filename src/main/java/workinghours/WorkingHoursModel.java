/*
 * Working-hours data access: a config cached per user, and a status request reported to a view.
 */
package workinghours;

import com.valtevel.brasarex.beans.WorkingHoursConfig;

interface WorkingHoursModel {

    WorkingHoursConfig getConfig();

    void saveConfig(WorkingHoursConfig workingHoursConfig);

    void setView(WorkingHoursStatusView view);

    void requestStatus();
}
