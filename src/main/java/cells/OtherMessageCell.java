/*
 * Binds another member's message into a received-message row. The shared parent fills the text,
 * media and time, then this class sets the author's avatar and name. The nested holder keeps the
 * row's views from its binding and clears them before the row is reused.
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
import app.util.ImageLoader;
import databinding.ReceivedMessageRowBinding;

/**
 * Binds a message from another member into its row; the author's name and picture show only on
 * the first of consecutive messages of one author.
 */
public class OtherMessageCell extends MessageCell {

    /**
     * Keeps one received row's views, taken once from its view binding; the cell reads them
     * directly.
     */
    public static class Holder extends RecyclerView.ViewHolder {
        public final ViewGroup mediaContainer;
        final View bubble;
        final ImageView avatarImage;
        final TextView nameText;
        final TextView messageText;
        final TextView timeText;

        public Holder(ReceivedMessageRowBinding binding) {
            super(binding.getRoot());
            mediaContainer = binding.mediaContainer;
            bubble = binding.bubble;
            avatarImage = binding.avatarImage;
            nameText = binding.nameText;
            messageText = binding.messageText;
            timeText = binding.timeText;
        }

        /**
         * Clears what the previous message left so rebinding starts empty. The media container
         * must be emptied because the cell only ever adds to it.
         */
        public void reset() {
            mediaContainer.removeAllViews();
            avatarImage.setImageDrawable(null);
            nameText.setText("");
            messageText.setText("");
            timeText.setText("");
            bubble.setOnLongClickListener(null);
        }
    }

    public OtherMessageCell(Activity activity, ResponseLogin login, MsgChat message, ArrayList items, Holder holder,
                            boolean editable, boolean isSameSenderBefore, boolean isSameSenderAfter, boolean isFocus,
                            MessageActions actions, ChatEventListener listener, ChatAdapter adapter) {
        super(activity, login, message, items, editable, isFocus, actions, listener, adapter,
                holder.bubble, holder.mediaContainer, holder.messageText, holder.timeText);
        // A follow-up from the same sender keeps the avatar's space but hides it, so its bubble
        // lines up under the first message's bubble. The name uses GONE instead, so it takes no
        // room at all.
        int visibility = isSameSenderBefore ? View.INVISIBLE : View.VISIBLE;
        holder.avatarImage.setVisibility(visibility);
        holder.nameText.setVisibility(isSameSenderBefore ? View.GONE : View.VISIBLE);
        // A message with no user leaves the name and avatar unfilled even though they are visible.
        if (!isSameSenderBefore && message.getUser() != null) {
            holder.nameText.setText(message.getUser().getName());
            ImageLoader.with(activity).load(message.getUser().getImage()).into(holder.avatarImage);
        }
    }
}
