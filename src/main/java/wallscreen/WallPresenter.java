/*
 * Contract of the presenter behind the wall screen, implemented by WallPresenterImpl.
 */
package wallscreen;

import android.os.Bundle;

import com.valtevel.brasarex.dto.response.ResponseLogin;

import profiletabs.ProfileTabsAction;
import share.ShareContent;

public interface WallPresenter {
    void setArguments(Bundle arguments);

    void start();

    /**
     * Called when the user accepts the account-change prompt that start showed.
     */
    void confirmAccountChange();

    void dispatch(ProfileTabsAction action);

    ResponseLogin getUserData();

    String getGroupId();

    ShareContent getWallState();
}
