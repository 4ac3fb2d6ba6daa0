/*
 * Fills a post row's shared views from a Story: attach stores the row's view holder, and bind then
 * writes every field into it, so attach must run before the first bind or the null holder throws.
 * Each bind sets the text and visibility of every part, hiding empty ones, so a recycled row never
 * keeps content from the story it showed before.
 */
package com.valtevel.brasarex.ui.wall.stories;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valtevel.brasarex.beans.Story;
import com.valtevel.brasarex.ui.wall.content.adapters.StoriesAdapterRecycler;
import com.valtevel.brasarex.utils.AppUtils;

import app.util.DeviceInfo;
import holder.VideoViewHolder;
import app.util.ImageLoader;
import app.util.LocalizedStrings;

/**
 * Binds the content every post row has: author, date, title, text, first image, the frame its
 * video plays in, the date of an event and the user's answer to it, and an attached document.
 */
public class StoryBinder {
    private StoriesAdapterRecycler.AppViewHolder holder;

    public void attach(StoriesAdapterRecycler.AppViewHolder holder) {
        this.holder = holder;
    }

    public void bind(Story story) {
        holder.userName.setText(story.getUserName());
        holder.date.setText(story.getDate());
        // loadImage clears the view when the url is empty, so an author without a picture shows
        // none rather than the previous row's picture.
        loadImage(holder.userImage, story.getUserImage());
        holder.title.setText(story.getTitle());
        holder.title.setVisibility(TextUtils.isEmpty(story.getTitle()) ? View.GONE : View.VISIBLE);
        holder.body.setText(AppUtils.fromHtml(story.getText()));
        holder.body.setVisibility(TextUtils.isEmpty(story.getText()) ? View.GONE : View.VISIBLE);
        // Cleared on every bind; only the first image is ever added, in a full-width view 200 dp
        // tall.
        holder.imagesLayout.removeAllViews();
        if (!story.getImages().isEmpty()) {
            ImageView image = new ImageView(holder.imagesLayout.getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.imagesLayout.addView(image, new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, DeviceInfo.dpToPx(200)));
            loadImage(image, story.getImages().get(0));
        }
        holder.imagesLayout.setVisibility(story.getImages().isEmpty() ? View.GONE : View.VISIBLE);
        holder.itemView.findViewById(VideoViewHolder.PLAYER_ID)
                .setVisibility(TextUtils.isEmpty(story.getVideo().getUrl()) ? View.GONE : View.VISIBLE);
        // The event date shows only for an event with a non-empty start date; an event without one
        // hides it.
        boolean event = story.isEvent() && !TextUtils.isEmpty(story.getEventDateStart());
        holder.dateEventView.setVisibility(event ? View.VISIBLE : View.GONE);
        if (event) {
            holder.dateEventView.setDate(story.getEventDateStart());
        }
        // Shown for events with a nonzero answer: 1 gives the confirm text, and any other value,
        // such as 2, gives the reject text.
        holder.statusEvent.setVisibility(story.isEvent() && story.getConfirmed() != 0 ? View.VISIBLE : View.GONE);
        holder.statusEvent.setText(story.getConfirmed() == 1 ? LocalizedStrings.get("EVENTS_BUTTON_CONFIRM")
                : LocalizedStrings.get("EVENTS_BUTTON_REJECT"));
        holder.layoutDocument.setVisibility(TextUtils.isEmpty(story.getDocumentUrl()) ? View.GONE : View.VISIBLE);
        holder.groupStory.setGroup(null);
    }

    private static void loadImage(ImageView view, String url) {
        if (!TextUtils.isEmpty(url)) {
            new ImageLoader(view.getContext()).target(view).loadUrl(url);
        } else {
            view.setImageDrawable(null);
        }
    }
}
