package login.pin;

import base.BaseView;

import com.valtevel.brasarex.utils.exceptions.HappyException;

public interface PinView extends BaseView {
    String getConfirmPin();

    void hideKeyboard();

    String getPin();

    String getNewPin();

    void setResetMode(boolean resetMode);

    void errorService(HappyException e);

    void showFormFields();

    void hideLoadingView();

    void clearFormFields();

    void showResetMessage();

    void showResetSuccess();
}
