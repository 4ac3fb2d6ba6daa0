/*
 * Presenter contract for planned registration: take the opening extras, load motives, supply the
 * form's option lists and save.
 */
package plannedregister;

import android.os.Bundle;

import java.util.ArrayList;

public interface PlannedRegisterPresenter {
    void readArguments(Bundle extras);

    void load();

    String getScheduleId();

    ArrayList getDateOptions();

    ArrayList getMotiveOptions();

    void saveRegister();
}
