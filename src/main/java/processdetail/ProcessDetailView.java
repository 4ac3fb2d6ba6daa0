/*
 * Screen side of process detail: the presenter sets up its list, gives it adapters, messages,
 * errors and dialogs, and uses its Activity to open action screens.
 */
package processdetail;

import android.app.Activity;
import android.content.Intent;

import base.BaseView;

import com.valtevel.brasarex.utils.exceptions.HappyException;

/**
 * The process detail screen, as its presenter drives it.
 */
public interface ProcessDetailView extends BaseView {
    Activity getActivity();

    void setupRecyclerView();

    void showAdapter(ProcessDetailAdapter adapter);

    /** An intent carrying the result of a screen the process opened. */
    void onIntentReceived(Intent intent);

    void onMessage(String message);

    void finishLoading();

    void errorService(HappyException error);

    /**
     * The action code is passed together with the dialog's title and text.
     */
    void showAcceptDialog(String title, String msg, int actionCode);
}
