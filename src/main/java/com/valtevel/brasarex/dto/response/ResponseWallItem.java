/*
 * Holds one wall post with its comments and reactions, and derives two display lists from the raw
 * comments. flatComments holds every comment; nonEmptyComments leaves out those without text,
 * images or videos. buildCommentTree lays both lists out as each parent followed by its replies,
 * and refreshComments then appends a review notice. prependComments, replaceComment and
 * setComments change the raw list, and getComment and getCommentCount index into whichever derived
 * list the caller picks.
 */
package com.valtevel.brasarex.dto.response;

import android.text.TextUtils;

import com.valtevel.brasarex.beans.Comment;
import com.valtevel.brasarex.beans.PostError;
import com.valtevel.brasarex.beans.Reaction;
import com.valtevel.brasarex.beans.Story;
import com.valtevel.brasarex.dto.BaseDto;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import com.google.gson.annotations.SerializedName;

public class ResponseWallItem extends BaseDto {
    @SerializedName("post")
    private Story post;
    @SerializedName("post_error")
    private PostError postError;
    @SerializedName("comments")
    private ArrayList<Comment> comments;
    @SerializedName("total_comments")
    private int totalComments = 0;
    @SerializedName("number_likes")
    private int numberLikes;
    @SerializedName("liked")
    private int liked;
    @SerializedName("page")
    private int page = 0;
    @SerializedName("per_page")
    private int per_page = 0;
    @SerializedName("reactions_resume")
    private ArrayList<Reaction> reactionsResume;
    /**
     * Neither list comes from the JSON; both stay empty until buildCommentTree or prependComments
     * fills them.
     */
    private ArrayList<Comment> flatComments = new ArrayList<>();
    private ArrayList<Comment> nonEmptyComments = new ArrayList<>();

    public ResponseWallItem() {
        this.reactionsResume = new ArrayList<>();
        this.comments = new ArrayList<>();
    }

    /**
     * A comment counts when it has text, an image or a video. When a reply counts, its parent is
     * added first unless already present, so an empty parent with a text reply gives [parent,
     * reply].
     */
    private void addNonEmptyComment(Comment c, Comment p) {
        if (!TextUtils.isEmpty(c.getComment()) || c.getImages().size() > 0 || c.getVideos().size() > 0) {
            if (p != null && c.getParentId() != 0 && !nonEmptyComments.contains(p)) nonEmptyComments.add(p);
            nonEmptyComments.add(c);
        }
    }

    /**
     * Appends a comment with id "-1", carrying the post's review message and date, to both lists.
     * post must be set, and the next buildCommentTree clears the notice again.
     */
    private void addReviewedNotice(){
        if(post.isReviewed()){
            flatComments.add(new Comment("-1", post.getReviewedMsg(),  post.getReviewedDate()));
            nonEmptyComments.add(new Comment("-1", post.getReviewedMsg(),  post.getReviewedDate()));
        }
    }

    /**
     * Puts older comments at the head of the raw list. With rebuild, both lists are remade and any
     * review notice is dropped. Without it, the new comments go unnested to the head of both
     * lists, empty ones included.
     */
    public void prependComments(ArrayList<Comment> list, boolean rebuild) {
        this.comments.addAll(0, list);
        if(rebuild){
            buildCommentTree();
        }
        else {
            flatComments.addAll(0, list);
            nonEmptyComments.addAll(0, list);
        }
    }

    /**
     * Reactions are matched by image, and each entry with that image gets one more. An unmatched r
     * is added with its count set to 1, whatever count it had.
     */
    public void addReaction(Reaction r) {
        boolean reactionAdded = false;
        for (Reaction reaction : this.reactionsResume) {
            if (reaction.getImage().equals(r.getImage())) {
                reactionAdded = true;
                reaction.setCount(reaction.getCount() + 1);
            }
        }
        if (!reactionAdded) {
            r.setCount(1);
            this.reactionsResume.add(r);
        }
    }

    /**
     * Walks comments in order, so a reply nests only under a parent seen earlier. A reply whose
     * parent is missing, comes later or is itself a reply becomes top level. Example: A(id 5,
     * parent 0), B(id 7, parent 5), C(id 9, parent 7) make A and C top level with B under A, and
     * flatComments is A, B, C. Ids must parse as integers, or parseInt throws
     * NumberFormatException.
     */
    public void buildCommentTree() {
        this.flatComments.clear();
        this.nonEmptyComments.clear();
        LinkedHashMap<Integer, Comment> commentsMap = new LinkedHashMap<>();

        for (Comment c : comments) {
            // Clears children left from an earlier build, so a rebuild does not attach a reply
            // twice.
            c.restartChildren();
            if (c.getParentId() == 0)
                commentsMap.put(Integer.parseInt(c.getCommentId()), c);
            else {
                Comment parent = commentsMap.get(c.getParentId());
                if (parent != null) parent.addChildren(c);
                    //child comment is placed as a top level comment
                else
                    commentsMap.put(Integer.parseInt(c.getCommentId()), c);
            }
        }

        // LinkedHashMap keeps top-level comments in the order they were first seen.
        for (Integer id : new ArrayList<>(commentsMap.keySet())) {
            Comment parentComment = commentsMap.get(id);
            this.flatComments.add(parentComment);
            addNonEmptyComment(parentComment, null);
            if (parentComment.getCommentsChildren().size() > 0) {
                for (Comment childComment : parentComment.getCommentsChildren()) {
                    this.flatComments.add(childComment);
                    addNonEmptyComment(childComment, parentComment);
                }
            }
        }
    }

    /**
     * Replaces every entry whose id matches newC in the chosen list, then points comments at a
     * copy of that list. A later prepend or rebuild therefore works on that copy.
     */
    public void replaceComment(Comment newC, boolean isFlat){
        ArrayList<Comment> list = new ArrayList<>();

        if(isFlat)
            list.addAll(this.flatComments);
        else
            list.addAll(this.nonEmptyComments);

        // Every matching entry is replaced, not just the first. With isFlat false, comments
        // becomes a copy of nonEmptyComments, so comments without content leave the raw list.
        for(int i = 0; i < list.size(); i++) {
            if (list.get(i).getCommentId().equals(newC.getCommentId())) {
                if (isFlat) {
                    this.flatComments.set(i, newC);
                    this.comments = new ArrayList<>(flatComments);
                } else {
                    this.nonEmptyComments.set(i, newC);
                    this.comments = new ArrayList<>(nonEmptyComments);
                }
            }
        }
    }

    /**
     * flat picks the full list; index must be below getCommentCount for the same flag.
     */
    public Comment getComment(boolean flat, int index){
        if(flat) return flatComments.get(index);
        else return nonEmptyComments.get(index);
    }

    public ArrayList getComments() {
        if(comments == null) comments = new ArrayList();
        return comments;
    }

    public int getCommentCount(boolean flat) {
        if(flat) return flatComments.size();
        else return nonEmptyComments.size();
    }

    public Story getPost() {
        return post;
    }

    public PostError getPostError() {
        return postError;
    }

    public ArrayList getReactionsResume() {
        if(this.reactionsResume == null) {
            this.reactionsResume = new ArrayList<>();
        }
        return reactionsResume;
    }

    public int getTotalComments() {
        return totalComments;
    }

    /**
     * Rebuilds first, since buildCommentTree clears both lists; the notice is added afterwards, so
     * it lands after every comment.
     */
    public void refreshComments() {
        buildCommentTree();
        addReviewedNotice();
    }

    /**
     * Sets only the raw list; getComment and getCommentCount reflect it after refreshComments or
     * buildCommentTree.
     */
    public void setComments(ArrayList comments) {
        this.comments = comments;
    }

    public void setPost(Story post) {
        this.post = post;
    }

    public void setTotalComments(int totalComments) {
        this.totalComments = totalComments;
    }
}
