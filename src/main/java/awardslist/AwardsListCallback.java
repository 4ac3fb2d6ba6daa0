/*
 * What the awards screen and its repository call on the presenter: the loaded kinds, a refresh, an
 * error, and the start and end of loading.
 */
package awardslist;

import com.valtevel.brasarex.dto.response.ResponseAwardsCategories;
import com.valtevel.brasarex.utils.exceptions.HappyException;

/**
 * The awards screen's presenter, as its screen and its model call it.
 */
public interface AwardsListCallback {
    boolean hasNoAwardType();

    void onCategoriesLoaded(ResponseAwardsCategories categories);

    void onRefresh();

    void errorService(HappyException error);

    void finishLoading();

    void startLoading(String message, boolean show);
}
