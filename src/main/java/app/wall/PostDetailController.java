/*
 * Receives one post together with an int action code chosen by the caller.
 */
package app.wall;

import com.valtevel.brasarex.beans.Story;

/**
 * Handles an action on a post shown in detail (action codes as the wall uses them, e.g. 110 pick
 * a reaction).
 */
public interface PostDetailController {
    void onPostAction(Story post, int action);
}
