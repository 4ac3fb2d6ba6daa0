/*
 * Called by a post list to hand its events up to the host.
 */
package app.wall.feed;

import com.valtevel.brasarex.beans.Category;
import com.valtevel.brasarex.beans.CompanyArea;

import callbacks.WallCallbacks;

/**
 * The host (AreaWallFragment) of an area's post lists, which handles their media: new posts in a
 * category, the area they belong to, searches.
 */
public interface MediaListener {
    void onCategoryClicked(Category category);

    void onCategoryPicked(Category category);

    void onAddStoryRequested();

    /**
     * Lets a list tell the host which area its posts belong to.
     */
    void setArea(CompanyArea area);

    void onQueryChanged(String query);

    /**
     * Gives a list the wall callbacks the host holds, so rows can reach them.
     */
    WallCallbacks getCallbacks();
}
