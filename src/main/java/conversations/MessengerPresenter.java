/*
 * Contract for the conversations-screen presenter; MessengerPresenterImpl answers each call by
 * delegating to one MainPresenter method, and getGroupId returns the last value given to
 * setAreaId. The implementation adds no other logic.
 */
package conversations;

import android.net.Uri;
import android.os.Bundle;

import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.dto.response.ResponseWhatsup;

import db.Credentials;
import events.EventType;

public interface MessengerPresenter {
    void handleIntent(Bundle extras, Uri data, String action);

    void start();

    ResponseLogin getUserData();

    void onViewStarted();

    boolean onNotification(EventType type, boolean consumed);

    void handleWhatsup(ResponseWhatsup data);

    void handleDialogAction(Credentials credentials, int menuType);

    boolean isTabHidden(int tabType);

    boolean isPersonalGroupVisible();

    void setQuery(String query);

    void setAreaId(String areaId);

    String getGroupId();

    void refresh();

    void loadData();

    void loadConversations();

    void updateSession();

    void clearCache();
}
