/*
 * Implemented by an area's post list, which receives its listener from the host that handles its
 * media.
 */
package app.wall.feed;

import com.valtevel.brasarex.beans.Story;

/**
 * A screen of an area that shows its posts: told of a post just published, and given the host
 * that handles its media.
 */
public interface MediaView {
    /**
     * A post published while the screen is open.
     */
    void onStoryLoaded(Story story);

    void setListener(MediaListener listener);

    /** Loads its posts again. */
    void refresh();
}
