/*
 * Screen operations the password presenter needs: read the three password fields, set the required
 * strength level, show alerts and loading, and report success or a service error.
 */
package changepassword;

import base.BaseView;

import com.valtevel.brasarex.utils.exceptions.HappyException;

public interface PasswordFormView extends BaseView {

    void clearFieldErrors();

    void setPasswordLevel(int level);

    String getCurrentPassword();

    String getNewPassword();

    String getRepeatPassword();

    void onChangeSuccess();

    void errorService(HappyException ex);

    void showPasswordFields();

    void showLoading(String alertText);

    void showAlert(String title, String message);

    void finishLoading();
}
