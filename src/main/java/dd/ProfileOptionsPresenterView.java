package dd;

import com.valtevel.brasarex.beans.BaseData;
import com.valtevel.brasarex.beans.UserInfo;
import com.valtevel.brasarex.dto.response.ResponseUserInfo;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import java.util.ArrayList;

/**
 * Callbacks the interactor uses to drive the profile options screen.
 */
public interface ProfileOptionsPresenterView {

    void initPresenter();

    void showMessage(int messageId);

    void addActionButton();

    /**
     * Each startLoading is expected to be paired with a finishLoading call.
     */
    void startLoading(String message, boolean isFullscreen);

    void finishLoading();

    void showEmptyState();

    void showOptions(ArrayList profileOptions);

    void showCodeInfo(String title, UserInfo userInfo);

    void showInfo(UserInfo userInfo);

    void showBaseData(BaseData baseData, UserInfo userInfo);

    void errorService(HappyException e);

    void onUpdated(UserInfo userInfo);

    /**
     * Called when an update succeeded with an empty code.
     */
    void onDeleted(UserInfo userInfo);

    void showUserInfo(ResponseUserInfo userInfo);

    void showUpdatedInfo(UserInfo infoItem, String infoData);
}
