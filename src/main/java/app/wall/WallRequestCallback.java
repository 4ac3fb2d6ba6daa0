/*
 * Receives progress and results of a wall request; WallCommentRequester calls onTextReceived,
 * finishLoading, onWallItem, onRequestFailure and errorService.
 */
package app.wall;

import com.valtevel.brasarex.dto.response.ResponseWallItem;
import com.valtevel.brasarex.utils.exceptions.HappyException;

public interface WallRequestCallback {

    void onRequestSuccess(String idPost, int eventId, int idEventDate, boolean isLast, String order, String userId);

    void onTextReceived(String loading);

    void errorService(HappyException exception);

    void finishLoading();

    void onWallItem(ResponseWallItem comments);

    void onRequestFailure(HappyException exception);
}
