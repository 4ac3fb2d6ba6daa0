/*
 * Callbacks that PinPresenter exposes both to its screen and to the interactor, which reports
 * loading, success and service errors back through them.
 */
package login.pin;

import android.os.Bundle;

import com.valtevel.brasarex.utils.exceptions.HappyException;

public interface PinPresenterView {
    void finishLoading();

    void submitPin();

    void setupView();

    void loadData();

    void errorService(HappyException e);

    void showLoading(String message);

    void restoreState(Bundle bundle);

    void onResetSuccess();

    void onFormValid();

    void onSaveSuccess();
}
