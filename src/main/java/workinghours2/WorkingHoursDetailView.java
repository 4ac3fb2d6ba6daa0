/*
 * Screen contract used by WorkingHoursDetailInteractorImpl to show and close loading, report
 * service errors, and display interval lists or a removal. It also holds a working hours status
 * and offers empty and refresh hooks.
 */
package workinghours2;

import com.valtevel.brasarex.dto.response.ResponseWorkingHoursStatus;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import java.util.ArrayList;

public interface WorkingHoursDetailView {


    void finishLoading();

    void errorService(HappyException exception);

    void startLoading(String loading, boolean cancel);

    void refresh();

    boolean isEmpty();

    ResponseWorkingHoursStatus getStatus();

    void setStatus(ResponseWorkingHoursStatus status);

    void showIntervals(ArrayList arrayList, boolean resetAdapter);

    void showRemoved();
}
