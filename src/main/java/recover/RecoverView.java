/*
 * Declares what the recovery presenter drives on its screen: loading, the e-mail error, service
 * errors and the success dialog.
 */
package recover;

import com.valtevel.brasarex.utils.exceptions.HappyException;

import base.BaseView;

/**
 * The client-code recovery screen as its presenter drives it.
 */
public interface RecoverView extends BaseView {

    void showLoadingMessage(String message);

    void errorService(HappyException e);

    void finishLoading();

    void showError(String title, String message);

    void showSuccessDialog();

    void showEmailError();
}
