/*
 * Contract for loading and saving a user pin and reporting the results to an attached presenter.
 */
package login.pin;

public interface PinInteractor {
    void setView(PinPresenterView view);

    void loadPin();

    void savePin(String oldPin, String resetPin, String newPin);
}
