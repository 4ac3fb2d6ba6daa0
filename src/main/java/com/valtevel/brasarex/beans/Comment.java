package com.valtevel.brasarex.beans;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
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
    @SerializedName("reaction_image")
    private String reactionImage = "";
    private ArrayList<Comment> commentsChildren = new ArrayList<>();

    public String getCommentId() {
        return commentId;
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

    public Comment() {
    }

    public Comment(String commentId, String comment, String date) {
        this.commentId = commentId;
        this.comment = comment;
        this.date = date;
    }

    public void restartChildren() {
        commentsChildren = new ArrayList<>();
    }

    public void addChildren(Comment child) {
        commentsChildren.add(child);
    }
}
