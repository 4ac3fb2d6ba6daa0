/*
 * Turns ListItem rows, each carrying a ResponseWallItem, into views. Type 3 rows get a
 * CommentItemBinding and a fresh CommentPresenter; every other type gets a plain padded TextView.
 * A comment row maps to the wall item's comments by its position minus two. actionReaction picks
 * which comment set getComment and getCommentCount read. As CommentActions, it forwards every
 * request of a comment row to PostDetailCallbacks, sometimes under another method name.
 */
package app.wall;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valtevel.brasarex.beans.Comment;
import com.valtevel.brasarex.beans.Story;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.dto.response.ResponsePreview;
import com.valtevel.brasarex.dto.response.ResponseWallItem;

import java.util.ArrayList;

import app.items.ListItem;
import app.util.DeviceInfo;
import app.util.ImageLoader;
import app.util.LocalizedStrings;
import databinding.CommentItemBinding;

/**
 * The rows of a post's detail: the post (type 1; a tap reacts to it), the comments' header with the switch between
 * all comments and those with content (2), one row per comment (3) and the older comments' button
 * (4). Each row shows the ResponseWallItem it holds.
 */
public class CommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements WallPresenter2, CommentActions {
    private final Activity activity;
    private final ResponseLogin user;
    private final PostDetailCallbacks callbacks;
    /**
     * When true, commenting is off whatever the callbacks allow.
     */
    private final boolean inProcess;
    private final ImageLoader imageLoader;
    /**
     * Replaced whole by update; removeAt edits it in place.
     */
    private ArrayList<ListItem> items;
    /**
     * Passed to every getComment and getCommentCount call and chooses the header's label, so it
     * must match the comments the rows were built for.
     */
    private boolean actionReaction;

    public CommentAdapter(Activity activity, ArrayList<ListItem> items, ResponseLogin user, PostDetailCallbacks callbacks,
                          boolean actionReaction, boolean inProcess) {
        this.activity = activity;
        this.items = items;
        this.user = user;
        this.callbacks = callbacks;
        this.actionReaction = actionReaction;
        this.inProcess = inProcess;
        this.imageLoader = new ImageLoader(activity);
    }

    @Override
    public void update(ArrayList items, boolean actionReaction, boolean removeScroll) {
        // removeScroll is not used here: the whole list is redrawn with notifyDataSetChanged.
        this.items = items;
        this.actionReaction = actionReaction;
        notifyDataSetChanged();
    }

    /** The row of the comment with that id, or -1. */
    public int positionOf(String commentId) {
        // Linear scan over comment rows only; other rows give a null comment and are skipped.
        // Example: with rows post, header, c1, c2, the id of c2 gives 3.
        for (int i = 0; i < items.size(); i++) {
            Comment comment = commentAt(i);
            if (comment != null && comment.getCommentId().equals(commentId)) {
                return i;
            }
        }
        return -1;
    }

    public void removeAt(int position) {
        // Out-of-range positions, including -1 from positionOf, are ignored.
        if (position >= 0 && position < items.size()) {
            items.remove(position);
            notifyItemRemoved(position);
        }
    }

    private ResponseWallItem wallItem(int position) {
        // Every row's value is cast, header rows included, because onBindViewHolder reads the wall
        // item for every position.
        return (ResponseWallItem) items.get(position).getValue();
    }

    /** The comment of a comment row (they follow the post's two rows), else null. */
    private Comment commentAt(int position) {
        if (getItemViewType(position) != 3) {
            return null;
        }
        // Rows 0 and 1 are taken to be the post and the header, so row 2 is comment 0, row 3 is
        // comment 1, and so on.
        return wallItem(position).getComment(actionReaction, position - 2);
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 3) {
            // Comment rows are the only type with a layout of their own.
            return new CommentViewHolder(CommentItemBinding.inflate(LayoutInflater.from(activity), parent, false));
        }
        TextView text = new TextView(activity);
        text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // 12 dp is converted to pixels for the device's density before padding all four sides.
        int padding = DeviceInfo.dpToPx(12);
        text.setPadding(padding, padding, padding, padding);
        // An empty anonymous subclass, since ViewHolder has no public concrete form of its own.
        return new RecyclerView.ViewHolder(text) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The post is read for every row type: the post row shows it and each comment's presenter
        // gets it.
        ResponseWallItem item = wallItem(position);
        Story post = item.getPost();
        switch (getItemViewType(position)) {
            case 1:
                ((TextView) holder.itemView).setText(TextUtils.isEmpty(post.getTitle())
                        ? post.getText() : post.getTitle() + "\n" + post.getText());
                holder.itemView.setOnLongClickListener(v -> {
                    callbacks.showStoryOptions(post, v);
                    // Returning true consumes the long press, so it does not also count as the tap
                    // that reacts to the post.
                    return true;
                });
                holder.itemView.setOnClickListener(v -> callbacks.reactOnStory(post));
                break;
            case 2:
                ((TextView) holder.itemView).setText(item.getCommentCount(actionReaction) + " "
                        + LocalizedStrings.get(actionReaction ? "ALL_COMMENTS" : "COMMENTS"));
                // The boolean returned by toggleEventAccept is not used.
                holder.itemView.setOnClickListener(v -> callbacks.toggleEventAccept());
                break;
            case 3:
                Comment comment = commentAt(position);
                CommentViewHolder row = (CommentViewHolder) holder;
                row.bindTag();
                // A new presenter is built on every bind and is not kept by the adapter.
                CommentPresenter presenter = new CommentPresenter(activity, row, imageLoader, this, user, post);
                // A comment whose id is "-1" binds through bindReview with 6 instead of bind.
                if ("-1".equals(comment.getCommentId())) {
                    presenter.bindReview(comment, 6);
                } else {
                    presenter.bind(comment);
                }
                break;
            default:
                // More comments exist when the total on the server exceeds the number loaded.
                boolean more = item.getTotalComments() > item.getComments().size();
                ((TextView) holder.itemView).setText(more ? LocalizedStrings.get("SEE_PREVIOUS_COMMENTS") : "");
                // Setting null clears a listener left from an earlier bind of a recycled view, so
                // an empty row does nothing when tapped.
                holder.itemView.setOnClickListener(more ? v -> callbacks.loadMoreComments() : null);
                break;
        }
    }

    @Override
    public ResponsePreview getPreview(String url) {
        return callbacks.fetchPreview(url);
    }

    @Override
    public void onVideoPlayed(String videoId) {
        // a play in a comment is not recorded
    }

    @Override
    public void showOwnCommentMenu(View anchor, Comment comment) {
        // A comment of the user's own opens showCommentMenu; other comments open
        // showCommentOptions.
        callbacks.showCommentMenu(anchor, comment);
    }

    @Override
    public void showCommentMenu(View anchor, Comment comment) {
        callbacks.showCommentOptions(anchor, comment);
    }

    @Override
    public void openInternalLink(String url) {
        callbacks.openUrl(url);
    }

    @Override
    public boolean isCommentingEnabled() {
        // All three must hold: not in process, interaction allowed and commenting allowed.
        return !inProcess && callbacks.canInteract() && callbacks.canComment();
    }

    /** An admin of the post's area. */
    @Override
    public boolean isModerator() {
        // Null when the post has no area, which counts as not a moderator.
        return callbacks.getArea() != null && callbacks.getArea().isAdmin();
    }

    @Override
    public boolean isPostAuthor() {
        Story post = callbacks.getCurrentStory();
        // Needs a non-null user; compares the user's id with the post's author id.
        return post != null && user.getId().equals(post.getUserId());
    }

    /** The author of a public post of the network (no area) moderates its comments. */
    @Override
    public boolean canAuthorModerate() {
        Story post = callbacks.getCurrentStory();
        // Requires groupId 0 and a public post; a missing current post gives false.
        return post != null && post.getGroupId() == 0 && post.isPublic();
    }

    @Override
    public void openUserProfile(String userId, String name, String lastName) {
        callbacks.openProfile(userId, name, lastName);
    }

    @Override
    public void onSpanTextClick(String text) {
        // The clicked span text is opened as a URL.
        callbacks.openUrl(text);
    }

    @Override
    public void onPairSelected(String type, String userId) {
        // The user id is passed as reportItem's id and the row's type as its category, in that
        // order.
        callbacks.reportItem(userId, type);
    }
}
