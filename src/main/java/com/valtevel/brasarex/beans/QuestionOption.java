/*
 * Holds an option's text and image, both "" until set. It has setters and no JSON names, so
 * callers fill it directly.
 */
package com.valtevel.brasarex.beans;

import java.io.Serializable;

/**
 * What an answer option shows: its text and, when it has one, its image.
 */
public class QuestionOption implements Serializable {
    private String text = "";
    private String image = "";

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
