/*
 * Layout and animation operations that AreaWallPresenterImpl calls on the fragment hosting an
 * area's wall.
 */
package wall.area;

import com.valtevel.brasarex.beans.Category;
import com.valtevel.brasarex.dto.response.ResponseWhatsup;

/**
 * An area's wall as its presenter drives it: the area's categories as tabs, one category alone,
 * the area's chat, or nothing to show.
 */
public interface AreaWallView {
    void initAnimation();

    void setupTabs(String categoryId, String areaTitle);

    void selectTabAt(int position);

    void onCategoryLoaded(Category category, int index);

    void showCategoryWithoutTabs(Category category);

    void showWallWithTitle(String areaTitle);

    void showFallbackFragment();

    void openWorkingHoursIntro();

    boolean shareWhatsup(ResponseWhatsup data);

    /**
     * Paired with stopMenuAnimation, which the presenter calls after both success and failure of
     * the alerts request.
     */
    void startMenuAnimation();

    void stopMenuAnimation();

    void onDataReady();

    void finishLoading();
}
