/*
 * Callbacks the model uses to drive the password screen, plus form setup and submission.
 */
package changepassword;

import com.valtevel.brasarex.utils.exceptions.HappyException;

public interface ChangePasswordView {

    void initForm();

    void showLoading(String message);

    void submit();

    void errorService(HappyException ex);

    void onPasswordChanged();

    void finishLoading();
}
