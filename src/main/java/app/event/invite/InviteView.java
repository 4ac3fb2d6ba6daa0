/*
 * Lists the calls InvitePresenter answers. InviteModelImpl calls it with loading, results and
 * errors. The screen calls it for setup, arguments, saving, search input, clearing and keyboard
 * actions.
 */
package app.event.invite;

import android.os.Bundle;
import android.text.TextWatcher;
import android.widget.TextView;

import com.valtevel.brasarex.beans.Coworker;
import com.valtevel.brasarex.beans.Story;
import com.valtevel.brasarex.customviews.ClearableEditText;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import java.util.ArrayList;

public interface InviteView {

    void initView();

    void readArguments(Bundle args);

    void errorService(HappyException e);

    void finishLoading();

    void refreshList();

    /**
     * Receives search results; InvitePresenter follows it with an attendee request.
     */
    void setCoworkers(ArrayList selctedcoworkers);

    void inviteCoworker(Coworker model);

    void onSave(ArrayList selectedIds);

    TextWatcher getSearchWatcher();

    ClearableEditText.OnClearListener getClearListener();

    void setSelectedCoworkers(ArrayList selectedIds);

    void showStory(Story item);

    void reloadSearch();

    void startLoading(String message, boolean showMessage);

    void onEditorAction(TextView v, int actionId);

}
