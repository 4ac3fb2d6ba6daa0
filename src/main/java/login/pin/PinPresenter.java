/*
 * Runs the pin change screen: it reads three pin fields from the PinView, validates them, and
 * hands valid values to a PinInteractorImpl that it creates and registers itself with as the
 * callback view. Results from the interactor come back through the PinPresenterView methods and
 * are forwarded to the PinView. The resetMode flag, restored from a saved Bundle, decides whether
 * the first field is sent as a reset pin or as the current pin, so restoreState has to run before
 * setupView and submitPin.
 */
package login.pin;

import android.os.Bundle;

import com.valtevel.brasarex.utils.exceptions.HappyException;

import app.util.LocalizedStrings;

public class PinPresenter implements PinPresenterView
{
    private final PinView view;
    private final PinInteractor interactor;
    private boolean resetMode = false;

    public PinPresenter(PinView view) {
        this.view = view;
        this.interactor = new PinInteractorImpl(view.getContext());
        this.interactor.setView(this);
    }

    @Override
    public void finishLoading() {
        view.finishLoading();
    }

    @Override
    public void setupView() {
        view.clearFormFields();
        view.showFormFields();
        if (resetMode) view.showResetMessage();
        // The view receives the negation of resetMode: false in reset mode and true otherwise.
        view.setResetMode(!resetMode);
    }

    @Override
    public void loadData() {
        interactor.loadPin();
    }

    @Override
    public void showLoading(String message) {
        view.showLoading(message);
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        // A null bundle leaves resetMode unchanged, and a missing key yields false.
        if (savedInstanceState != null) {
            resetMode = savedInstanceState.getBoolean("reset_true", false);
        }
    }

    @Override
    public void onResetSuccess() {
        view.showResetSuccess();
    }

    @Override
    public void onFormValid() {
        view.hideKeyboard();
    }

    @Override
    public void onSaveSuccess() {
        view.preShowResetPin();
    }

    @Override
    public void submitPin() {
        String currentPin = view.getPin();
        String newPin = view.getNewPin();
        String confirmedPin = view.getConfirmPin();

        String error = validatePin(currentPin, newPin, confirmedPin);
        // validatePin returns an empty string only when every rule passes, so any text means at
        // least one failure.
        if (error.length() == 0) {
            newPin = view.getNewPin();
            String resetPin = "";
            currentPin = "";
            // In reset mode the first field goes out as the reset pin with an empty current pin;
            // otherwise the first field is the current pin and the reset pin stays empty.
            if (resetMode) {
                resetPin = view.getPin();
            } else {
                currentPin = view.getPin();
            }
            interactor.savePin(currentPin, resetPin, newPin);
        } else {
            // The alert title joins two localized strings with a blank line, and the collected
            // error lines form the message.
            String error_msg = LocalizedStrings.get("FORM_ERROR_MSG") + "\n\n" +
                    LocalizedStrings.get("ERROR");
            view.showAlert(error_msg, error);
        }
    }

    @Override
    public void errorService(HappyException exception) {
        view.errorService(exception);
    }

    /**
     * Collects one localized line per failed rule and expects non-null strings, because length()
     * on null throws. For example, "", "12", "13" yields the missing, four-digit and mismatch
     * messages, while "1234" in all three fields passes the first three rules but fails the
     * same-pin rule.
     */
    private String validatePin(String currentPin, String newPin, String confirmedPin) {
        StringBuilder error_msg = new StringBuilder();

        if (currentPin.length() == 0 || newPin.length() == 0 || confirmedPin.length() == 0) {
            error_msg.append(LocalizedStrings.get("ERROR_MISSING_PASSWORD")).append("\n");
        }

        if (currentPin.length() != 4 || newPin.length() != 4 || confirmedPin.length() != 4) {
            error_msg.append(LocalizedStrings.get("REGISTER_FORM_ERROR_PIN_4DIGITS")).append("\n");
        }

        // The mismatch and same-pin messages have no trailing newline, and they never both occur,
        // because the same-pin rule needs the new and confirmed pins to be equal.
        if (!newPin.equals(confirmedPin)) {
            error_msg.append(LocalizedStrings.get("REGISTER_FORM_ERROR_PIN_DIFF"));
        }

        if (currentPin.equals(newPin) && currentPin.equals(confirmedPin)) {
            error_msg.append(LocalizedStrings.get("REGISTER_FORM_SAME_PIN"));
        }

        return error_msg.toString();
    }
}
