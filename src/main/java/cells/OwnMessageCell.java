/*
 * Binds a message the current user sent into a sent-message row. The shared parent fills the text,
 * media and time, and this class then sets a status icon. The nested holder keeps the row's views
 * and clears them before the row is reused.
 */
package cells;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valtevel.brasarex.beans.MsgChat;
import com.valtevel.brasarex.dto.response.ResponseLogin;

import java.util.ArrayList;

import app.chat.ChatAdapter;
import app.chat.ChatEventListener;
import app.chat.MessageActions;
import databinding.SentMessageRowBinding;

/**
 * Binds a message the user sent into its row; its icon tells read, sent, or failed.
 */
public class OwnMessageCell extends MessageCell {

    /**
     * Keeps one sent row's views, taken once from its binding.
     */
    public static class Holder extends RecyclerView.ViewHolder {
        public final ViewGroup mediaContainer;
        final View bubble;
        final TextView messageText;
        final TextView timeText;
        final ImageView statusIcon;

        public Holder(SentMessageRowBinding binding) {
            super(binding.getRoot());
            mediaContainer = binding.mediaContainer;
            bubble = binding.bubble;
            messageText = binding.messageText;
            timeText = binding.timeText;
            statusIcon = binding.statusIcon;
        }

        /**
         * Empties the media container and clears the texts, the icon and the long press, so a
         * recycled row shows nothing of its previous message.
         */
        public void reset() {
            mediaContainer.removeAllViews();
            messageText.setText("");
            timeText.setText("");
            statusIcon.setImageDrawable(null);
            bubble.setOnLongClickListener(null);
        }
    }

    public OwnMessageCell(Activity activity, ResponseLogin login, MsgChat message, ArrayList items, Holder holder,
                          boolean editable, boolean isSameSenderBefore, boolean isSameSenderAfter, boolean isFocus,
                          MessageActions actions, ChatEventListener listener, ChatAdapter adapter) {
        super(activity, login, message, items, editable, isFocus, actions, listener, adapter,
                holder.bubble, holder.mediaContainer, holder.messageText, holder.timeText);
        // An error wins over read: a failed message that is also marked read still shows the error
        // icon. A message that is neither failed nor read gets the empty checkbox.
        int icon = message.hasError() ? android.R.drawable.stat_notify_error
                : message.isRead() ? android.R.drawable.checkbox_on_background
                : android.R.drawable.checkbox_off_background;
        holder.statusIcon.setImageResource(icon);
    }
}
