/*
 * Operations a chat panel view offers its controller: title, user info, image, edit mode, icon
 * tint, text input access, slide-in, showing, closing and opening a video call.
 */
package chat;

import android.content.Context;
import android.text.TextWatcher;

public interface ChatPanelView
{
    void addTextWatcher(TextWatcher textWatcher);

    void close();

    void setTitle(String text);

    void setEditMode(boolean visible);

    void setIconTint(boolean white);

    void slideIn();

    void showPanel();

    String getMessageText();

    Context getContext();

    void setUserInfo(String owner_image_url, String owner_name);

    void openVideocall(String getentUrl, String chat_area_id, String meeting_room);

    void setImageUrl(String imageUrl);
}
