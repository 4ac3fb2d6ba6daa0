/*
 * Model operations the password presenter uses: attach a view, start a change and load the logged
 * user.
 */
package changepassword;

import com.valtevel.brasarex.dto.response.ResponseLogin;

public interface ChangePasswordModelContract {

    void setView(ChangePasswordView view);

    void changePassword(String oldPassword, String newPassword);

    ResponseLogin getUserData();
}
