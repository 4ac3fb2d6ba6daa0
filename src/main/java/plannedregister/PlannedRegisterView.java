/*
 * Screen side of planned registration: the presenter reads the form and the context from it and
 * tells it to show loading, alerts, the form or errors, or to close.
 */
package plannedregister;

import android.app.Activity;

import base.BaseView;

import com.valtevel.brasarex.beans.GenericFormValidation;
import com.valtevel.brasarex.utils.exceptions.HappyException;

/**
 * The planned-registration screen, as its presenter drives it.
 */
public interface PlannedRegisterView extends BaseView {
    Activity getActivity();

    void showForm();

    GenericFormValidation getFormValidation();

    void showLoading(String text);

    void finishLoading();

    void errorService(HappyException e);

    void showAlert(String title, String message);

    void closeScreen();
}
