package app.userinfo;

import com.valtevel.brasarex.beans.UserInfo;

/**
 * A view showing a user's information, whose entries can be picked.
 */
public interface ContentSelectionHost {
    /** Told of the entry picked. */
    interface ContentSelectionListener {
        void updateUserInfo(UserInfo userInfo);
    }
}
