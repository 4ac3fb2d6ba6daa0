/*
 * Fills a chat row's shared views from one message; subclasses pass in their holder's bubble,
 * media container, text and time views, then set their own parts. All the work runs in the
 * constructor, and it only adds children to the media container, so a reused row must be reset
 * first or its old media stays. A deleted message gets only the notice and the time: no media and
 * no long press.
 */
package cells;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtevel.brasarex.R;
import com.valtevel.brasarex.beans.MsgChat;
import com.valtevel.brasarex.customviews.MediaPost;
import com.valtevel.brasarex.dto.response.ResponseLogin;

import java.util.ArrayList;

import account.CurrentUser;
import app.chat.ChatAdapter;
import app.chat.ChatEventListener;
import app.chat.MessageActions;
import app.util.DateUtils;
import app.util.ImageLoader;
import app.util.LocalizedStrings;
import files.FileOpener;

/**
 * What the sent and received message cells share: the text (or the deleted notice), the first
 * image, the video in its player, the document's name (a tap opens it), the time, the highlight of
 * a focused message, and a long press that opens the message's options.
 */
abstract class MessageCell {
    protected final Activity activity;
    protected final MsgChat message;

    MessageCell(Activity activity, ResponseLogin login, MsgChat message, ArrayList items, boolean editable,
                boolean isFocus, MessageActions actions, ChatEventListener listener, ChatAdapter adapter,
                View bubble, ViewGroup mediaContainer, TextView messageText, TextView timeText) {
        this.activity = activity;
        this.message = message;
        messageText.setText(message.isDeleted() ? LocalizedStrings.get("MESSAGE_DELETED") : message.getMessage());
        // Hidden when the text ends up empty, for example a message with only an image, so the
        // bubble holds just its media.
        messageText.setVisibility(TextUtils.isEmpty(messageText.getText()) ? View.GONE : View.VISIBLE);
        timeText.setText(DateUtils.formatDate(message.getDate(), "HH:mm"));
        // Only the first image URL is shown, and its height is capped at half the screen width:
        // 540 px on a screen 1080 px wide.
        if (!message.isDeleted() && !message.getImageUrls().isEmpty()) {
            ImageView image = new ImageView(activity);
            image.setAdjustViewBounds(true);
            image.setMaxHeight(activity.getResources().getDisplayMetrics().widthPixels / 2);
            mediaContainer.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ImageLoader.with(activity).load(message.getImageUrls().get(0)).into(image);
        }
        // A video needs a non-null image object with a non-empty URL, and it is added after the
        // image; a document entry follows both.
        if (!message.isDeleted() && message.getImage() != null && !TextUtils.isEmpty(message.getImage().getUrl())) {
            MediaPost video = new MediaPost(activity);
            video.setVideo(message.getImage().getUrl());
            mediaContainer.addView(video);
        }
        if (!message.isDeleted() && !TextUtils.isEmpty(message.getTitle())) {
            TextView document = new TextView(activity);
            document.setText(message.getTitle());
            document.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_document_file, 0, 0, 0);
            // The tap passes the subtitle to the file opener twice: once as text and once parsed
            // as a Uri.
            document.setOnClickListener(v -> new FileOpener(activity).open(message.getSubtitle(), Uri.parse(message.getSubtitle())));
            mediaContainer.addView(document);
        }
        // Set on every bind, so a reused row loses an old dim: a focused message shows at 60%
        // opacity, any other fully opaque.
        bubble.setAlpha(isFocus ? 0.6f : 1f);
        if (editable && !message.isDeleted()) {
            // True when the message has no author or its author's id differs from the current
            // user's; the popup receives this flag.
            boolean isAdmin = message.getUser() == null || !message.getUser().getId().equals(CurrentUser.getId());
            bubble.setOnLongClickListener(v -> {
                actions.showPopup(activity, v, message, isAdmin);
                return true;
            });
        }
    }
}
