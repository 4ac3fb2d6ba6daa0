/*
 * Lists the callbacks ProfileOptionsInteractorImpl makes: a loading indicator that startLoading
 * opens and finishLoading closes, errors, loaded option lists, saved user info, and the item
 * reported as deleted or updated.
 */
package dd;

import com.valtevel.brasarex.beans.UserInfo;
import com.valtevel.brasarex.dto.response.ResponseUserInfo;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import java.util.ArrayList;

/**
 * What ProfileOptionsInteractorImpl tells of the user's profile data.
 */
public interface ProfileOptionsPresenterView {
    void startLoading(String message, boolean cancelable);

    void errorService(HappyException e);

    void finishLoading();

    void showOptions(ArrayList options);

    void showUserInfo(ResponseUserInfo responseUserInfo);

    void onDeleted(UserInfo infoItem);

    void onUpdated(UserInfo infoItem);
}
