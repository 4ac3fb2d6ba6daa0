/*
 * Lists what the panel must offer its presenter: rows built in a cleared container, the screens
 * behind each item kind, and the warning, accept and log-off dialogs. The presenter always passes
 * an alpha of 1f to addBadgeView and addItemView.
 */
package whatsup;

import android.app.Activity;

import base.BaseView;

import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.dto.response.ResponseWorkingHoursStatus;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import logout.LogoutType;

import whatsupviews.SurveyItem;

import java.util.ArrayList;

/**
 * The what's-up panel (WhatsupActivity), as its presenter drives it.
 */
public interface WhatsupView extends BaseView {
    Activity getActivity();

    void clearContainer();

    void addBadgeView(int count, String id, float alpha);

    void addItemView(SurveyItem.Answer answer, String id, float alpha);

    void hideOverlay();

    void showWorkingHoursStatus(ResponseWorkingHoursStatus status);

    void showWorkingHoursDialog(ResponseWorkingHoursStatus status, ResponseLogin login);

    void openWorkingHours();

    void openSurvey(String surveyId);

    void openPost(String postId);

    void openPrivatePost(String postId);

    void openProcess(String processId);

    void openLegal(ArrayList legalWrappers);

    void openChangePassword();

    void returnPostCondition(String condition);

    void showAcceptDialog(String msg);

    void showWarningDialog(String msg);

    void showLogoffDialog();

    void errorService(HappyException he);

    void onLoginLoaded(ResponseLogin login, LogoutType type);

    /**
     * The presenter calls this when nothing was listed; animateOutAndFinish is its plain close
     * path.
     */
    void finishIfNotAnswered();

    void animateOutAndFinish();
}
