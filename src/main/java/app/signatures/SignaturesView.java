/*
 * Declares the screen operations a signatures presenter can call: list setup, tab styling,
 * dialogs, navigation to other screens, document opening, and loading and error display.
 * SignaturesFragment implements it, and there tab indices 0 and 1 stand for pending and completed.
 */
package app.signatures;

import base.BaseView;

import android.net.Uri;

import com.valtevel.brasarex.beans.DocumentTicket;
import com.valtevel.brasarex.beans.TypeTicket;
import com.valtevel.brasarex.utils.exceptions.HappyException;

/**
 * Passive view contract for signatures list screen.
 */
public interface SignaturesView extends BaseView {

    void openAddTicket(TypeTicket v);

    void setupLayoutManager();

    void openExternalContent(String url, String title);

    void setupTabs();

    void selectTab(int index);

    void requestPinAndRetry(String oldPin, DocumentTicket document, boolean isPinRequired);

    void setAdapter(SignatureAdapter adapter);

    void errorService(HappyException exception);

    void openDetailTicket(String identifier);

    void showEmptyState(boolean isEmpty);

    void showPinConfirmation();

    void openDocument(String guid, Uri data);

    void openChangePin();

    void showMessageAndReload(String message);

    void showInfoDialog(String title, String message);

    void finishLoading();
}
