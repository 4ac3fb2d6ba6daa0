/*
 * Holds an unsent comment: its text, its mentions and an optional reaction. All three carry JSON
 * keys, so a Draft can be written and read back with Gson. reaction starts null, while comment and
 * mentions start empty.
 */
package com.valtevel.brasarex.beans;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * A comment being written, kept until it is sent.
 */
public class Draft implements Serializable {
    @SerializedName("comment")
    private String comment = "";
    @SerializedName("mentions")
    private ArrayList mentions = new ArrayList<>();
    @SerializedName("reaction")
    private Reaction reaction;

    public Reaction getReaction() {
        return reaction;
    }

    public void setReaction(Reaction reaction) {
        this.reaction = reaction;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public ArrayList getMentions() {
        return mentions;
    }

    /**
     * Replaces the list reference rather than copying it, so the caller's list and the draft share
     * the same object afterwards.
     */
    public void setMentions(ArrayList mentions) {
        this.mentions = mentions;
    }
}
