/*
 * Methods the presenter calls on the screen, including the Activity the presenter builds the slide
 * adapter with.
 */
package intro;

import android.app.Activity;

import base.BaseView;

import com.valtevel.brasarex.utils.exceptions.HappyException;

/**
 * The working-hours introduction screen, as its presenter drives it.
 */
public interface WorkingHoursIntroductionView extends BaseView {
    Activity getActivity();

    void showSlides(WorkingHoursIntroductionAdapter adapter);

    void goToPage(int index);

    void setButtonText(String text);

    void showMessage(String message);

    void errorService(HappyException exception);

    void finishLoading();

    void closeScreen();
}
