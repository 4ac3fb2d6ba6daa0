/*
 * Starts a wall post request and takes the callback that receives its results.
 */
package app.wall;

public interface WallRequester {

    void requestComment(String idPost, int eventId, int idEventDate, boolean isLast, String order, String userId);

    void setCallback(WallRequestCallback callback);
}
