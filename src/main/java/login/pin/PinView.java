/*
 * Screen contract that PinPresenter drives: it supplies the three pin field values, shows and
 * clears the form, switches reset mode, and displays loading, alerts, errors and success states.
 * It also exposes the hosting Activity.
 */
package login.pin;

import base.BaseView;

import android.app.Activity;

import com.valtevel.brasarex.utils.exceptions.HappyException;

public interface PinView extends BaseView {
    String getConfirmPin();

    void hideKeyboard();

    String getPin();

    String getNewPin();

    void setResetMode(boolean resetMode);

    void errorService(HappyException e);

    void showFormFields();

    void preShowResetPin();

    void clearFormFields();

    void showResetMessage();

    void showResetSuccess();

    void showLoading(String alertText);

    void finishLoading();

    void showAlert(String title, String message);

    Activity getActivity();
}
