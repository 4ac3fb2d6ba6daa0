/*
 * Gson bean for an evaluation question's state; optional and blockReference default to 0 when
 * their keys are missing.
 */
package com.valtevel.brasarex.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A question of a block of an evaluation: the option answered (-1: none yet), and the block a
 * question of the goals block refers to.
 */
public class BlockQuestion implements Serializable {
    /**
     * -1 remains only when the key is absent; an answered question carries the server's option id.
     */
    @SerializedName("selected_option_id")
    private int selectedOptionId = -1;
    @SerializedName("optional")
    private int optional;
    @SerializedName("block_reference")
    private int blockReference;

    public int getSelectedOptionId() {
        return selectedOptionId;
    }

    /**
     * Only exactly 1 marks the question optional; 0 or any other value reads as false.
     */
    public boolean isOptional() {
        return optional == 1;
    }

    public int getBlockReference() {
        return blockReference;
    }
}
