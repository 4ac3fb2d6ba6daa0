/*
 * The contract the wall list implements for its presenter: setters for the posts with their
 * promotional items, the category, banner, mood and summary rows, adding and removing single
 * posts, and the footer's loading state and click listener. hasFooterClickListener reports whether
 * a footer listener has been set.
 */
package com.valtevel.brasarex.ui.wall.content.adapters;

import android.view.View;

import com.valtevel.brasarex.beans.Banner;
import com.valtevel.brasarex.beans.Category;
import com.valtevel.brasarex.beans.Mood;
import com.valtevel.brasarex.beans.PromotionalContent;
import com.valtevel.brasarex.beans.Story;
import com.valtevel.brasarex.beans.Summary;

import java.util.ArrayList;

/**
 * A wall's list as its presenter fills it: the posts, the rows above them (banners, mood,
 * summary) and the footer that loads the next page.
 */
public interface StoriesView {
    /**
     * stories is a raw list, so its element type is left to the implementer, while the promotional
     * items come in their own typed list.
     */
    void setStories(ArrayList stories, ArrayList<PromotionalContent> promotionalContents);

    void addStory(Story story);

    void removeStory(Story story);

    void setCategory(Category category);

    void setBanners(ArrayList<Banner> banners);

    void setMood(Mood mood);

    void removeMood();

    void setSummary(boolean visible, Summary summary);

    void setLoading(boolean loading);

    void setFooterClickListener(View.OnClickListener footerClickListener);

    boolean hasFooterClickListener();
}
