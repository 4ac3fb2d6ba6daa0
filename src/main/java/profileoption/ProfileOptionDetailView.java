/*
 * Declares what a profile section screen offers to the controller that fills it. This covers its
 * header, list, empty and error states, loading, button and the document mail notice.
 */
package profileoption;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.valtevel.brasarex.beans.DocumentProfile;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import base.BaseView;

/**
 * The screen of a profile's section (its data, its documents), which its controller fills.
 */
public interface ProfileOptionDetailView extends BaseView {
    void showHeader(String headerTitle, int[] colors);

    void onDocumentClick(DocumentProfile document);

    void showEmptyState(String message, int imageResourceId);

    void setResultOk();

    /** Shows the screen's button (true) or hides it. */
    void setRefreshing(boolean visible);

    void setButtonTint(int colorResourceId);

    void setCollapsible(boolean collapse);

    void showList();

    void collapseHeader();

    void showErrorMessage(String headerTitle, String message);

    void showDocumentMailSent(String headerTitle, String email);

    void showTitle(String message);

    /**
     * The list that the screen's controller fills.
     */
    RecyclerView getRecyclerView();

    void errorService(HappyException exception);

    void finishLoading();

    /**
     * The activity that hosts the screen.
     */
    Activity getActivity();
}
