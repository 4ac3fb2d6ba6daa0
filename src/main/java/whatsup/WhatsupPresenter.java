/*
 * Drives the what's-up panel. loadWhatsup shows the answer from the extras or fetches one through
 * WhatsupService, and both paths end in show, which rebuilds the panel from scratch each time.
 * One-shot flags keep the password change, the legal screen and the clock-in dialog from opening
 * more than once per presenter. itemCount, set by show, decides whether the panel finishes, either
 * at once or after a survey dialog closes. Item views carry a kind string that onItemClicked maps
 * back to a screen, and close depends on whether legal texts are still pending.
 */
package whatsup;

import android.os.Bundle;

import com.valtevel.brasarex.beans.Process;
import com.valtevel.brasarex.beans.WhatsupStory;
import com.valtevel.brasarex.beans.WhatsupSurvey;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.dto.response.ResponseWhatsup;
import com.valtevel.brasarex.dto.response.ResponseWorkingHoursStatus;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import analytics.AppPreferences;

import app.util.ApiUrls;
import app.util.DeviceInfo;
import app.util.LocalizedStrings;

import logout.LogoutHelper;
import logout.LogoutType;

import services.WhatsupService;

import whatsupviews.SurveyItem;

/**
 * What's up: an expired password opens the password change (and, while it stays expired, offers to
 * log off); pending legal texts open the legal screen and the panel can't be closed without them;
 * then the pending surveys, posts and processes are listed, with the working-hours registry and,
 * when the user has registered nothing today, its clock-in dialog. With nothing pending the panel
 * closes.
 */
public class WhatsupPresenter implements WhatsupListener, WhatsupService.Callback {
    /**
     * Kind strings stored as each row's value and switched on in onItemClicked, so both places
     * must use these same constants.
     */
    private static final String SURVEY = "survey";
    private static final String POST = "post";
    private static final String PRIVATE_POST = "private_post";
    private static final String PROCESS = "process";
    private static final String WORKING_HOURS = "working_hours";

    private final WhatsupView view;
    /**
     * The answer handed in through the extras; it is cleared on first use, so later loads go to
     * the server.
     */
    private ResponseWhatsup pending;
    private ResponseWorkingHoursStatus workingHoursStatus;
    private boolean legalPending;
    /**
     * Set once the password change has opened; a later answer that is still expired only shows the
     * warning.
     */
    private boolean passwordAsked;
    private boolean legalAsked;
    private boolean registryAsked;
    /**
     * Number of listed rows, shared between show and onSurveyDialogClosed; 0 means nothing waits.
     */
    private int itemCount;

    public WhatsupPresenter(WhatsupView view) {
        this.view = view;
    }

    @Override
    public void setExtras(Bundle extras) {
        if (extras != null) {
            pending = (ResponseWhatsup) extras.getSerializable("whatsup");
        }
    }

    /** The what's-up the screen was opened with is shown first; later calls ask the server again. */
    @Override
    public void loadWhatsup() {
        if (pending != null) {
            ResponseWhatsup whatsup = pending;
            pending = null;
            show(whatsup);
        } else {
            refresh();
        }
    }

    @Override
    public void refresh() {
        ResponseLogin login = ResponseLogin.loadInstance(view.getContext());
        // Without a stored login there is no session for the request, so the panel animates out
        // instead.
        if (login == null) {
            view.animateOutAndFinish();
            return;
        }
        // The result comes back through onWhatsupSuccess or onWhatsupFailure below.
        WhatsupService.execute(ApiUrls.buildWhatsupUrl(login.getSessionId(), null, DeviceInfo.getDeviceId(view.getContext()),
                DeviceInfo.getAppVersion(view.getContext())), null, this);
    }

    @Override
    public void onWhatsupSuccess(ResponseWhatsup whatsup, Bundle data, String response) {
        show(whatsup);
    }

    @Override
    public void onWhatsupFailure(HappyException e) {
        view.errorService(e);
    }

    private void show(ResponseWhatsup whatsup) {
        // Each answer rebuilds the panel, so rows from an earlier answer never pile up.
        view.clearContainer();
        if (whatsup.getWorkingHoursStatus() != null) {
            view.showWorkingHoursStatus(whatsup.getWorkingHoursStatus());
        }
        // Computed before the password branch, so close() already offers log-off while the
        // password is expired and legal texts wait.
        legalPending = !whatsup.getLegalTexts().isEmpty();
        if (whatsup.getPasswordExpired() == 1) {
            if (!passwordAsked) {
                passwordAsked = true;
                view.openChangePassword();
            } else {
                view.showWarningDialog(whatsup.getPasswordExpiredMessage());
            }
            return;
        }
        if (legalPending) {
            // the legal screen opens once; texts left unaccepted there leave only the log off
            if (!legalAsked) {
                legalAsked = true;
                view.openLegal(whatsup.getLegalTexts());
            } else {
                view.showLogoffDialog();
            }
            return;
        }
        // A disconnection only shows a dialog; unlike the two branches above it does not return,
        // so the items are still listed.
        if (whatsup.isOrganizationDisconnected()) {
            view.showAcceptDialog(whatsup.getOrganizationDisconnectionMsg());
        }

        // The badge counts only surveys, posts, private posts and processes; 2 surveys and 1
        // process give a badge of 3, and the working-hours row added later raises itemCount to 4
        // without changing the badge.
        itemCount = whatsup.getSurveys().size() + whatsup.getPosts().size() + whatsup.getPrivatePosts().size()
                + whatsup.getProcesses().size();
        if (itemCount > 0) {
            view.addBadgeView(itemCount, "whatsup", 1f);
        }
        // Each row's id is the entity id and its value is the kind constant, and onItemClicked
        // receives both back.
        for (Object item : whatsup.getSurveys()) {
            WhatsupSurvey survey = (WhatsupSurvey) item;
            view.addItemView(new SurveyItem.Answer(survey.getTitle(), SURVEY), survey.getId(), 1f);
        }
        for (Object item : whatsup.getPosts()) {
            WhatsupStory post = (WhatsupStory) item;
            view.addItemView(new SurveyItem.Answer(post.getTitle(), POST), post.getId(), 1f);
        }
        for (Object item : whatsup.getPrivatePosts()) {
            WhatsupStory post = (WhatsupStory) item;
            view.addItemView(new SurveyItem.Answer(post.getTitle(), PRIVATE_POST), post.getId(), 1f);
        }
        for (Object item : whatsup.getProcesses()) {
            Process process = (Process) item;
            view.addItemView(new SurveyItem.Answer(process.getTitle(), PROCESS), process.getId(), 1f);
        }

        // the status the panel holds (the what's-up one, or a newer one a working-hours screen returned)
        ResponseWorkingHoursStatus status = whatsup.getWorkingHoursStatus() != null ? workingHoursStatus : null;
        ResponseLogin login = ResponseLogin.loadInstance(view.getContext());
        // The registry row needs a status, a stored login and working hours enabled in that
        // login's config.
        if (status != null && login != null && login.getConfig().isWorkingHoursEnabled()) {
            itemCount++;
            view.addItemView(new SurveyItem.Answer(LocalizedStrings.get("WORKING_HOURS"), WORKING_HOURS), "", 1f);
            // The clock-in dialog opens at most once per presenter, and only when the user is not
            // checked in, today's total is zero and the preference has not hidden it.
            if (!registryAsked && !status.isCheckedIn() && status.isDayTotalZero()
                    && !AppPreferences.getBoolean("working_hours_hide_register_popup")) {
                registryAsked = true;
                view.showWorkingHoursDialog(status, login);
            }
        }

        // Reached only when no password or legal branch returned; with nothing listed the panel
        // finishes.
        if (itemCount == 0) {
            view.finishIfNotAnswered();
        }
    }

    @Override
    public void onItemClicked(String id, String value) {
        // Unknown kinds are ignored; the working-hours row carries an empty id, which its branch
        // does not read.
        switch (value) {
            case SURVEY:
                view.openSurvey(id);
                break;
            case POST:
                view.openPost(id);
                break;
            case PRIVATE_POST:
                view.openPrivatePost(id);
                break;
            case PROCESS:
                view.openProcess(id);
                break;
            case WORKING_HOURS:
                view.openWorkingHours();
                break;
            default:
                break;
        }
    }

    /**
     * Only stored here; show reads it on the next rebuild, and only if that answer also carries a
     * status.
     */
    @Override
    public void setWorkingHoursStatus(ResponseWorkingHoursStatus status) {
        workingHoursStatus = status;
    }

    /** After the "survey answered" dialog: the panel closes if nothing else waits. */
    @Override
    public void onSurveyDialogClosed() {
        if (itemCount == 0) {
            view.finishIfNotAnswered();
        }
    }

    /** Pending legal texts must be accepted: closing then offers to log off instead. */
    @Override
    public void close() {
        // Uses the flag set by the last show, so before any answer has been shown close always
        // animates out.
        if (legalPending) {
            view.showLogoffDialog();
        } else {
            view.animateOutAndFinish();
        }
    }

    @Override
    public void logout() {
        // Loads the stored login afresh for the helper instead of keeping one.
        new LogoutHelper(view.getActivity(), ResponseLogin.loadInstance(view.getContext())).logout(true, LogoutType.NORMAL);
    }
}
