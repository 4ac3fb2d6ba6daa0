/*
 * Holds the views of one comment row so CommentPresenter can set them directly without looking
 * them up. The row binding supplies the outer container, and its nested content binding supplies
 * every other view.
 */
package app.wall;

import databinding.CommentContentBinding;
import databinding.CommentItemBinding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.valtevel.brasarex.customviews.TextViewCF;

public class CommentViewHolder extends RecyclerView.ViewHolder {
    LinearLayout container, contentLayout;
    TextViewCF nameText, messageText;
    ImageView avatarImage, availabilityImage, reactionImage;
    RelativeLayout mediaContainer;
    TextViewCF bodyText, statusText, dateText;
    LinearLayout actionsLayout;
    ImageView replyImage, favouriteImage;

    /**
     * Only container comes from the outer binding; all other fields are read from
     * binding.commentContent.
     */
    public CommentViewHolder(CommentItemBinding binding) {
        super(binding.getRoot());

        container = binding.container;
        CommentContentBinding itemCommentBinding = binding.commentContent;
        contentLayout = itemCommentBinding.contentLayout;
        nameText = itemCommentBinding.nameText;
        messageText = itemCommentBinding.messageText;
        avatarImage = itemCommentBinding.avatarImage;
        availabilityImage = itemCommentBinding.availabilityImage;
        reactionImage = itemCommentBinding.reactionImage;
        mediaContainer = itemCommentBinding.mediaContainer;
        bodyText = itemCommentBinding.bodyText;
        statusText = itemCommentBinding.statusText;
        dateText = itemCommentBinding.dateText;
        actionsLayout = itemCommentBinding.actionsLayout;
        replyImage = itemCommentBinding.replyImage;
        favouriteImage = itemCommentBinding.favouriteImage;
    }

    /**
     * Stores this holder as the tag of its item view.
     */
    public void bindTag() {
        // Code that holds only the item view can get back to this holder with getTag.
        itemView.setTag(this);
    }
}
