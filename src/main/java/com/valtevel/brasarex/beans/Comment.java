/*
 * Holds one comment with its author, media, mentions and moderation flags as Gson fills it from
 * JSON, plus a list of child comments that has no JSON key annotation and is filled in code.
 * parentId decides nesting: 0 marks a top-level comment and any other value a reply, and callers
 * attach replies to their parent through restartChildren and addChildren. Integer flags read as
 * true only at exactly 1.
 */
package com.valtevel.brasarex.beans;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import model.ListItemData;
import java.util.ArrayList;

/**
 * A comment on a post; replies are nested under their parent by buildCommentTree.
 */
public class Comment implements Serializable {
    @SerializedName("id")
    private String commentId = "";
    @SerializedName("parent_id")
    private int parentId = 0;
    @SerializedName("comment")
    private String comment = "";
    @SerializedName("date")
    private String date = "";
    @SerializedName("images")
    private ArrayList<String> images = new ArrayList<>();
    @SerializedName("videos")
    private ArrayList<String> videos = new ArrayList<>();
    /**
     * No initializer, so it stays null when the JSON has no reaction; callers must check
     * getReaction for null.
     */
    @SerializedName("reaction")
    private Reaction reaction;
    @SerializedName("mentions")
    private ArrayList<Mention> mentions = new ArrayList<>();
    @SerializedName("reaction_image")
    private String reactionImage = "";
    private ArrayList<Comment> commentsChildren = new ArrayList<>();
    @SerializedName("user_id")
    private String userId = "";
    @SerializedName("user_name")
    private String userName = "";
    @SerializedName("user_last_name")
    private String userLastName = "";
    @SerializedName("user_image")
    private String userImage = "";
    @SerializedName("user_availability")
    private int userAvailability = 0;
    @SerializedName("date_utc")
    private String dateUtc = "";
    @SerializedName("edit_date")
    private String editDate = "";
    @SerializedName("images_sizes")
    private ArrayList<ImageSize> imagesSizes = new ArrayList<>();
    @SerializedName("blocked")
    private int blocked = 0;
    @SerializedName("deleted_by_op")
    private int deletedByOp = 0;
    @SerializedName("favourite")
    private int favourite = 0;

    public String getCommentId() {
        return commentId;
    }

    /** The reaction given with the comment, or null. */
    public Reaction getReaction() {
        return reaction;
    }

    public ArrayList<Mention> getMentions() {
        return mentions;
    }

    public int getParentId() {
        return parentId;
    }

    public String getComment() {
        return comment;
    }

    public String getDate() {
        return date;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    public ArrayList<String> getVideos() {
        return videos;
    }

    /** The image of the reaction a reaction comment gives; empty for a plain comment. */
    public String getReactionImage() {
        return reactionImage;
    }

    public ArrayList<Comment> getCommentsChildren() {
        return commentsChildren;
    }

    /**
     * Gson uses this no-argument constructor, so the field initializers run and absent JSON keys
     * keep their empty defaults.
     */
    public Comment() {
    }

    /**
     * Leaves every other field at its default, so parentId is 0 and the comment counts as
     * top-level.
     */
    public Comment(String commentId, String comment, String date) {
        this.commentId = commentId;
        this.comment = comment;
        this.date = date;
    }

    /**
     * Assigns a new empty list instead of clearing the old one, so a list already obtained from
     * getCommentsChildren keeps its entries; calling it before re-adding replies stops each
     * rebuild from appending duplicates.
     */
    public void restartChildren() {
        commentsChildren = new ArrayList<>();
    }

    public void addChildren(Comment child) {
        commentsChildren.add(child);
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserLastName() {
        return userLastName;
    }

    /**
     * Joins with a space then trims, so "Ana" and "" give "Ana", and two empty names give "".
     */
    public String completeName() {
        return (userName + " " + userLastName).trim();
    }

    public String getUserImage() {
        return userImage;
    }

    public int getUserAvailability() {
        return userAvailability;
    }

    public String getDateUtc() {
        return dateUtc;
    }

    /** Empty unless the comment was edited. */
    public String getEditDate() {
        return editDate;
    }

    public ArrayList<ImageSize> getImagesSizes() {
        return imagesSizes;
    }

    /** The comment's first video. */
    public ListItemData getVideo() {
        // Wraps the first video URL in a ListItemData with both ints 0; with no videos it wraps an
        // empty string rather than returning null.
        return new ListItemData(videos.isEmpty() ? "" : videos.get(0), 0, 0);
    }

    public boolean isBlocked() {
        return blocked == 1;
    }

    public boolean isDeletedByOp() {
        return deletedByOp == 1;
    }

    public boolean isFavourite() {
        return favourite == 1;
    }

    /** A reply to another comment. */
    public boolean isCommentChild() {
        // Any nonzero parentId counts, so a negative value also reads as a reply.
        return parentId != 0;
    }
}
