/*
 * Declares what a presenter can ask of the profile-options layer: read the cached user info,
 * update, load, save and delete options, get the logged-in user, and attach the view that receives
 * results.
 */
package dd;

import com.valtevel.brasarex.beans.UserInfo;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.dto.response.ResponseUserInfo;

public interface ProfileOptionsInteractor {

    ResponseUserInfo loadUserInfo();

    void updateUserInfo(UserInfo infoItem, String userInfoData);

    void loadProfileOptions();

    void saveProfileOptions(int minAge, int maxAge, int optionType, String infoCode, boolean isHide);

    void deleteOption(int userInfoId);

    ResponseLogin getUserData();

    void setView(ProfileOptionsPresenterView view);
}
