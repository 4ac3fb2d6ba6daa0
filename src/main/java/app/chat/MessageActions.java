/*
 * Operations a message cell can trigger on a chat message: popup and user menus, forward, reply,
 * delete, copy, favourite, edit permission checks, opening links and fetching their previews, and
 * a loading toggle. ChatAdapter passes one instance to every message cell.
 */
package app.chat;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.valtevel.brasarex.beans.Coworker;
import com.valtevel.brasarex.beans.MsgChat;
import com.valtevel.brasarex.dto.response.ResponsePreview;

public interface MessageActions {

    void showPopup(Activity activity, View view, MsgChat message, boolean isAdmin);

    void forwardMessage(MsgChat message);

    void replyToMessage(MsgChat message);

    void dismiss();

    void openLink(String url);

    boolean canEdit(MsgChat message);

    ResponsePreview fetchPreview(String link);

    void setLoading(boolean show);

    void copyText(String link);

    boolean toggleFavourite(MsgChat message, boolean isAdmin);

    void deleteMessage(MsgChat message);

    void showUserMenu(Coworker coworker, View view2);

    Fragment getFragment();

}
