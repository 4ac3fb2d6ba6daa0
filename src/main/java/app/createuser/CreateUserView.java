/*
 * Screen operations the create-user presenter drives: showing the form and the submit button,
 * controlling loading and dialogs, reading the form answers, reporting service errors and closing
 * the screen.
 */
package app.createuser;

import com.valtevel.brasarex.beans.GenericFormValidation;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import base.BaseView;

public interface CreateUserView extends BaseView {
    void showSubmitButton();

    void showInviteMessage(String inviteMsg);

    void showForm();

    GenericFormValidation getFormValidation();

    void finishScreen();

    void showDialog(String title, String msg);

    void showConfirmation(String title, String msg, CreateUserFormData formData);

    void errorService(HappyException ex);

    void showLoading(String msg);

    void finishLoading();

    void showWarning(String title, String msg);
}
