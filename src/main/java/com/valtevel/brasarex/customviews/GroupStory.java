/*
 * Shows a post's area as the translated IN word, a space and the name, and hides itself when the
 * name is null or empty.
 */
package com.valtevel.brasarex.customviews;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import app.util.LocalizedStrings;

/**
 * The area a post was published in, under its author ("in <area>"); hidden when the post is in
 * the area on screen.
 */
public class GroupStory extends TextViewCF {
    public GroupStory(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGroup(String name) {
        setVisibility(TextUtils.isEmpty(name) ? GONE : VISIBLE);
        setText(LocalizedStrings.get("IN") + " " + name);
    }
}
