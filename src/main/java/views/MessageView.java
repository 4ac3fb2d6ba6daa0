/*
 * Builds a vertical pair of text views in code: a bold author line above the message text.
 */
package views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtevel.brasarex.beans.MsgChat;

/**
 * One chat message shown apart from the list: its author and its text. ChatFragment uses it as
 * the preview of a message being edited (bind) and as the message's detail over the chat (show;
 * a tap hides it).
 */
public class MessageView extends LinearLayout {
    private final TextView nameText;
    private final TextView messageText;

    public MessageView(Context context) {
        // The code-only constructor delegates, so both constructors build the same children.
        this(context, null);
    }

    public MessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        nameText = new TextView(context);
        nameText.setTypeface(Typeface.DEFAULT_BOLD);
        addView(nameText);
        messageText = new TextView(context);
        addView(messageText);
    }

    /**
     * Sets only the two texts. Visibility and the click listener stay as they were.
     */
    public void bind(MsgChat message, String name) {
        nameText.setText(name);
        messageText.setText(message.getMessage());
    }

    public void show(MsgChat message) {
        // A message with no user shows an empty author name.
        bind(message, message.getUser() != null ? message.getUser().getName() : "");
        // Once this tap-to-hide listener is set, it stays, so the view hides on a tap even after a
        // later bind.
        setOnClickListener(v -> setVisibility(GONE));
        setVisibility(VISIBLE);
    }
}
