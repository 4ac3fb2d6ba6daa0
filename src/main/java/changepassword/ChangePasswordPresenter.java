/*
 * Sits between the password form and the model. The constructor builds a ChangePasswordModel from
 * the form's context and registers itself as that model's view. It also loads the logged user
 * once, and later calls reuse that copy for the password level. submit reads the three fields and
 * validates them, then either starts the model's change or shows every collected error in one
 * alert. Model callbacks for loading, errors and success pass straight on to the form.
 */
package changepassword;

import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.utils.AppUtils;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import app.util.LocalizedStrings;

public class ChangePasswordPresenter implements ChangePasswordView {

    private final PasswordFormView view;
    private final ChangePasswordModelContract model;
    private final ResponseLogin user;

    public ChangePasswordPresenter(PasswordFormView view) {
        this.view = view;
        model = new ChangePasswordModel(view.getContext());
        model.setView(this);
        user = model.getUserData();
    }

    /**
     * Valida los 3 campos, que se llenen antes de hacer la petición
     *
     * @param oldPassword {@link String}
     * @param newPassword {@link String}
     * @param repeatNewPassword {@link String}
     * @return {@link String}
     */
    private String validate(String oldPassword, String newPassword, String repeatNewPassword) {
        // Collects every rule that fails, one message per line. An empty result means the form may
        // be submitted.
        StringBuilder errors = new StringBuilder();

        if (oldPassword.length() == 0) {
            errors.append(LocalizedStrings.get("ERROR_CURRENT_PASSWORD")).append("\n");
        }

        if (newPassword.length() == 0) {
            errors.append(LocalizedStrings.get("ERROR_NEW_PASSWORD")).append("\n");
        }

        if (repeatNewPassword.length() == 0) {
            errors.append(LocalizedStrings.get("REGISTRY_FORM_ERROR_REPEAT")).append("\n");
        }

        // The mismatch is checked only when all three fields are filled, so an empty field never
        // also reports a mismatch.
        if (errors.length() == 0 && !newPassword.equals(repeatNewPassword)) {
            errors.append(LocalizedStrings.get("REGISTER_FORM_ERROR_PASS_DIFF")).append("\n");
        }

        // The strength check uses the level from the user's config. It runs even when other errors
        // exist, so its bullet may follow them.
        if (!AppUtils.isValidPassword(user.getConfig().getPasswordLevel(), view.getNewPassword())) {
            errors.append("• " + LocalizedStrings.get("ERROR_REQUIRED_PASSWORD"));
        }

        return errors.toString();
    }

    @Override
    public void initForm() {
        view.clearFieldErrors();
        view.showPasswordFields();
        view.setPasswordLevel(user.getConfig().getPasswordLevel());
    }

    @Override
    public void showLoading(String message) {
        view.showLoading(message);
    }

    @Override
    public void submit() {
        String formErrors = validate(view.getCurrentPassword(), view.getNewPassword(), view.getRepeatPassword());
        if (formErrors.length() == 0) {
            model.changePassword(view.getCurrentPassword(), view.getNewPassword());
        } else {
            view.showAlert(LocalizedStrings.get("FORM_ERROR_MSG") + "\n\n" + LocalizedStrings.get("ERROR"), formErrors);
        }
    }

    @Override
    public void errorService(HappyException ex) {
        view.errorService(ex);
    }

    @Override
    public void onPasswordChanged() {
        view.onChangeSuccess();
    }

    @Override
    public void finishLoading() {
        view.finishLoading();
    }
}
