package app.wall;

import java.util.ArrayList;

/**
 * The list of a post's detail as its screen holds it: the rows it shows, updated in place.
 */
public interface WallPresenter2 {
    /** The rows again; removeScroll keeps the list where it is. */
    void update(ArrayList items, boolean actionReaction, boolean removeScroll);
}
