/*
 * Calls the panel makes on its presenter: setExtras before the first loadWhatsup, then refresh,
 * item clicks routed by value, and closing or logging out.
 */
package whatsup;

import android.os.Bundle;

import com.valtevel.brasarex.dto.response.ResponseWorkingHoursStatus;

/**
 * What the what's-up panel asks of its presenter.
 */
public interface WhatsupListener {
    void setExtras(Bundle extras);

    void loadWhatsup();

    void refresh();

    void onItemClicked(String id, String value);

    void setWorkingHoursStatus(ResponseWorkingHoursStatus status);

    void onSurveyDialogClosed();

    void close();

    void logout();
}
