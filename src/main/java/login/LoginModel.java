/*
 * Data-side contract of the login screen, implemented by the interactor that LoginViewPresenter
 * creates and immediately hands itself to through setPresenter. The presenter reads session data
 * through getUserData, getToken and getPassword, and persists values through the save and set
 * methods. It drives loading and syncing through setLoading, startSync and startAutoSync, and
 * resolves areas and users through findCompanyArea and findLogin.
 */
package login;

import com.valtevel.brasarex.beans.CompanyArea;
import com.valtevel.brasarex.beans.WorkingHoursConfig;
import com.valtevel.brasarex.dto.response.ResponseClientCode;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.dto.response.ResponseNotifications;

import db.Credentials;

import push.PushListener;

public interface LoginModel {

    void setPresenter(LoginPresenter listener);

    ResponseClientCode getClientCode();

    void stopLoading();

    void clearSession();

    void resetLogin();

    void resetUserState();

    ResponseLogin getUserData();

    void onLoginCompleted();

    void setLoading(boolean loading);

    boolean isAccountOk();

    /**
     * The presenter calls this only after shouldShowSuggest returns true and neither a
     * CHECK_WHATSUP nor a CHECK_SUGGEST_REGISTER dispatch returned true.
     */
    void showSuggestRegister(boolean flag);

    boolean shouldShowSuggest();

    void startAutoSync();

    void startSync();

    String getToken();

    void setWorkingHoursActive(boolean active);

    void setWorkingHoursConfig(WorkingHoursConfig workingHoursConfig);

    void applyPrimaryColor(String primary);

    boolean hasWorkingHours();

    void onLoginFailed();

    void clearWhatsup();

    void setNotificationsLoaded(boolean notificationsLoaded);

    boolean hasPendingShare();

    boolean isLoggedIn();

    void saveUserId(String li);

    void setMessageStatus(Credentials clientAccount, int statusOpen);

    ResponseNotifications getNotifications();

    CompanyArea findCompanyArea(String schemeSpecificPart, boolean b);

    void saveLogin(ResponseLogin loginResponse);

    void refreshWhatsup();

    void setRemember(boolean loginRequested);

    void retryLogin(Credentials clientAccount, int clientId);

    void clearSelection();

    boolean isWhatsupCached();

    void storeAccount(Credentials clientAccount);

    void saveToken(String token);

    void savePassword(String password);

    String getSelectedAreaId();

    String getPassword();

    /**
     * The presenter passes the two strings from onUserChanged straight through and treats a null
     * result as no matching user, showing nothing.
     */
    ResponseLogin findLogin(String liAux, String passAux);

    ResponseLogin mergeLogin(ResponseLogin login, String sessionToken);

    void setPushListener(PushListener listener);

    void saveSessionToken(String token);

}
