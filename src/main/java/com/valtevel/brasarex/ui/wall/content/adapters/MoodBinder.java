/*
 * Sets up one mood row from a Mood: the question comes from the bean and the three answer captions
 * come from LocalizedStrings. One click handler is then shared by the three icons and reports the
 * mood to the StoryEventListener. Which icon was tapped is never passed on, so every answer ends
 * in the same onMoodClosed call.
 */
package com.valtevel.brasarex.ui.wall.content.adapters;

import android.app.Activity;
import android.view.View;

import com.valtevel.brasarex.beans.Mood;
import com.valtevel.brasarex.dto.response.ResponseLogin;

import app.util.ImageLoader;
import app.util.LocalizedStrings;

/**
 * Binds the mood row: the question and its three answers; answering closes the row.
 */
class MoodBinder {
    private final Mood mood;
    private final StoriesAdapterRecycler.MoodHolder holder;
    private final StoryEventListener listener;

    MoodBinder(Activity activity, Mood mood, ResponseLogin user, StoriesAdapterRecycler.MoodHolder holder,
               ImageLoader imageLoader, StoryEventListener listener) {
        this.mood = mood;
        this.holder = holder;
        this.listener = listener;
    }

    void bind() {
        // bind() only writes into the holder's views and replaces their listeners, so calling it
        // again on the same holder rebinds this same mood without stacking handlers.
        holder.text.setText(mood.getText());
        holder.happyTitle.setText(LocalizedStrings.get("MOOD_HAPPY"));
        holder.normalTitle.setText(LocalizedStrings.get("MOOD_NORMAL"));
        holder.sadTitle.setText(LocalizedStrings.get("MOOD_SAD"));
        View.OnClickListener answer = view -> listener.onMoodClosed(mood);
        holder.happyIcon.setOnClickListener(answer);
        holder.normalIcon.setOnClickListener(answer);
        holder.sadIcon.setOnClickListener(answer);
    }
}
