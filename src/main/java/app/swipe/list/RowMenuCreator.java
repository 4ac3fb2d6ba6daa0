package app.swipe.list;

import app.swipe.menu.RowMenu;

/**
 * Fills the swipe menu of a row of SwipeMenuListView, by the row's view type.
 */
public interface RowMenuCreator {
    void create(RowMenu menu);

    void update(RowMenu menu);
}
