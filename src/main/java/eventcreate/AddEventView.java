/*
 * Contract the event form implements for AddEventPresenter. It has setters for dates and title;
 * callbacks for validation, end of loading, success and errors; and accessors for the context,
 * activity, description field and photo picker that the presenter reads when it sends.
 */
package eventcreate;

import android.app.Activity;
import android.content.Context;
import android.widget.MultiAutoCompleteTextView;

import com.valtevel.brasarex.customviews.story.AddPhotoView;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import java.util.Date;

/**
 * The event form (AddEventActivity) as its presenter drives it.
 */
public interface AddEventView {
    void setStartDate(Date date);

    void setEndDate(Date date);

    void resetEndDate();

    MultiAutoCompleteTextView getDescriptionInput();

    void onSubmitClicked();

    void setToolbarTitle(String title);

    void showResultMessage(String message);

    void loadEventDefaults();

    void errorService(HappyException e);

    AddPhotoView getPhotoView();

    void finishLoading();

    Context getContext();

    void onEventCreated();

    void showPhoto(String photoUrl);

    void setReadOnly(boolean readOnly);

    Activity getActivity();
}
