/*
 * Declares the screen-side operations for showing, selecting and editing profile options in an
 * expandable list backed by UserInfoExpandableAdapter, together with loading, refresh, empty-list,
 * error and toast feedback.
 */
package dd;

import base.BaseView;

import com.valtevel.brasarex.beans.UserInfo;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import java.util.ArrayList;

public interface ProfileOptionsListView extends BaseView {

    void setEditable(boolean isEditable);

    void setAdapter(UserInfoExpandableAdapter expAdapter);

    void hideLoading();

    void showEmptyList();

    void errorService(HappyException e);

    void setRefreshing(boolean flag);

    void showToast(String message);

    void showProfile(UserInfo userInfo);

    void showOption(UserInfo option);

    void showSelection(UserInfo item, int group, int position, int offset);

    void scrollToPosition(int position);

    void showPosition(int index);

    void showGroups(ArrayList groups);

    void showOptionsDialog(String[] options, ArrayList userInfoList, UserInfo parentItem);
}
