/*
 * View callbacks for wall failures: a general service error, or one tied to a specific wall item.
 */
package app.wall;

import base.BaseView;

import com.valtevel.brasarex.dto.response.ResponseWallItem;
import com.valtevel.brasarex.utils.exceptions.HappyException;

public interface WallErrorListener extends BaseView {

    void errorService(HappyException exception);

    void onItemError(ResponseWallItem item, HappyException exception);
}
