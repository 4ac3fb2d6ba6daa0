/*
 * Carries one page of a post's comments with the total comment count, page number and page size,
 * read from JSON by Gson; the comments list starts empty and its getter returns the field itself.
 */
package com.valtevel.brasarex.dto.response;

import com.valtevel.brasarex.beans.Comment;
import com.valtevel.brasarex.dto.BaseDto;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class ResponseWallItemComments extends BaseDto {
    @SerializedName("total_comments")
    private int totalComments = 0;
    @SerializedName("page")
    private int page = 0;
    @SerializedName("per_page")
    private int perPage = 0;
    @SerializedName("comments")
    private ArrayList<Comment> comments;

    public ResponseWallItemComments() {
        this.comments = new ArrayList<>();
    }

    public ArrayList getComments() {
        return comments;
    }

    public int getPerPage() {
        return perPage;
    }

    public int getTotalComments() {
        return totalComments;
    }
}
