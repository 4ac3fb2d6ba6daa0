/*
 * Drives the planned-registration screen through PlannedRegisterView. readArguments has to run
 * before the form reads getScheduleId. load fetches the motives, and onCategoriesLoaded stores
 * them in the motives list and opens the form. getDateOptions and getMotiveOptions fill the form's
 * option lists, and saveRegister maps the chosen motive's option id back into that same list, so
 * load has to have succeeded first. Both network paths end in finishLoading, then show the form,
 * close the screen or show the service error.
 */
package plannedregister;

import android.os.Bundle;

import com.valtevel.brasarex.beans.Category;
import com.valtevel.brasarex.beans.GenericFieldAnswer;
import com.valtevel.brasarex.beans.GenericFormValidation;
import com.valtevel.brasarex.dto.BaseDto;
import com.valtevel.brasarex.dto.response.CategoriesResponse;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.dto.response.ResponseWorkingHoursStatus;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import app.util.ApiUrls;
import app.util.DateUtils;
import app.util.DeviceInfo;
import app.util.LocalizedStrings;

import network.HttpTransport;
import requests.RequestHelper;

import java.util.ArrayList;
import java.util.Date;

/**
 * Planned registration: loads the motives (the working-hours schedules, type 3), shows the form
 * (the user's schedule, from the status the screen is opened with; first and last day among the
 * next week's days, motive, message) and sends it.
 */
public class PlannedRegisterPresenterImpl implements PlannedRegisterPresenter, RequestHelper.RequestCallback {
    /**
     * Schedule type sent with the schedules request in load; the result of that request is the
     * motive list.
     */
    private static final int SCHEDULES_TYPE = 3;
    /**
     * Number of day options: today plus the six days after it.
     */
    private static final int DAYS = 7;

    private final PlannedRegisterView view;
    /**
     * Stays empty when the screen opens without a working-hours status.
     */
    private String scheduleId = "";
    /**
     * Starts empty and is replaced on every successful load, so it is never null.
     */
    private ArrayList<Category> motives = new ArrayList<>();

    public PlannedRegisterPresenterImpl(PlannedRegisterView view) {
        this.view = view;
    }

    @Override
    public void readArguments(Bundle extras) {
        // A missing bundle or key leaves scheduleId at its empty default.
        ResponseWorkingHoursStatus status = extras != null
                ? (ResponseWorkingHoursStatus) extras.getSerializable("working_hours_status") : null;
        if (status != null) {
            scheduleId = status.getWorkingHoursConfig().getScheduleId();
        }
    }

    @Override
    public void load() {
        // Without a stored login nothing is requested and no loading indicator is shown.
        ResponseLogin user = ResponseLogin.loadInstance(view.getContext());
        if (user == null) {
            return;
        }
        view.showLoading(LocalizedStrings.get("LOADING"));
        // The answer comes back to this object through onCategoriesLoaded or onError.
        RequestHelper.execute(ApiUrls.buildSchedulesUrl(user.getSessionId(), SCHEDULES_TYPE,
                DeviceInfo.getDeviceId(view.getContext()), DeviceInfo.getAppVersion(view.getContext())), null, this);
    }

    @Override
    public void onCategoriesLoaded(CategoriesResponse response, Bundle data, String body) {
        // A null list becomes an empty one, so getMotiveOptions returns no names instead of
        // failing.
        motives = response.getCategories() != null ? response.getCategories() : new ArrayList<>();
        view.finishLoading();
        view.showForm();
    }

    @Override
    public void onError(HappyException e) {
        view.finishLoading();
        view.errorService(e);
    }

    @Override
    public String getScheduleId() {
        return scheduleId;
    }

    /** Today and the following days, as "yyyy-MM-dd". */
    @Override
    public ArrayList getDateOptions() {
        // i runs from 0 to 6, so the list holds seven days starting with today. In the yyyy-MM-dd
        // form, string order matches day order, which saveRegister relies on.
        ArrayList<String> days = new ArrayList<>();
        Date today = new Date();
        for (int i = 0; i < DAYS; i++) {
            days.add(DateUtils.formatDate(DateUtils.addDays(today, i), "yyyy-MM-dd"));
        }
        return days;
    }

    @Override
    public ArrayList getMotiveOptions() {
        ArrayList<String> names = new ArrayList<>();
        // Names follow the order of motives, so the position of a chosen option indexes straight
        // back into motives.
        for (Category motive : motives) {
            names.add(motive.getName());
        }
        return names;
    }

    /** Answers in form order: schedule id, first day, last day, motive, message. */
    @Override
    public void saveRegister() {
        GenericFormValidation validation = view.getFormValidation();
        // An invalid form shows the validation's own message and nothing is sent.
        if (!validation.isValid()) {
            view.showAlert(LocalizedStrings.get("WARNING"), validation.getMessage());
            return;
        }
        ArrayList<GenericFieldAnswer> answers = validation.getGenericFieldAnswers();
        String dateFrom = answers.get(1).getValue();
        String dateTo = answers.get(2).getValue();
        // Plain string comparison orders yyyy-MM-dd values by day. Equal days compare as 0 and
        // pass, so a registration of a single day is allowed.
        if (dateFrom.compareTo(dateTo) > 0) {
            view.showAlert(LocalizedStrings.get("WARNING"), LocalizedStrings.get("DATE_FROM_AFTER_DATE_TO"));
            return;
        }
        ResponseLogin user = ResponseLogin.loadInstance(view.getContext());
        // Validation has already passed here, yet with no stored login the method returns without
        // any message.
        if (user == null) {
            return;
        }
        // The motive answer's option id is read as a position: option id "2" picks motives.get(2),
        // and that Category's id is sent.
        String motiveId = motives.get(Integer.parseInt(answers.get(3).getOptionId())).getId();
        String url = ApiUrls.plannedRegisterUrl(user.getSessionId(), answers.get(0).getValue(), dateFrom, dateTo, motiveId,
                answers.get(4).getValue(), DeviceInfo.getAppVersion(view.getContext()), DeviceInfo.getLanguage(view.getContext()));
        // Both callbacks below hide this loading indicator again.
        view.showLoading(LocalizedStrings.get("SAVING"));
        HttpTransport.get(url, BaseDto.class, new HttpTransport.Result<BaseDto>() {
            @Override
            public void onSuccess(BaseDto response, String body) {
                view.finishLoading();
                // On success the screen closes; the response body is not read.
                view.closeScreen();
            }

            @Override
            public void onError(HappyException error) {
                view.finishLoading();
                view.errorService(error);
            }
        });
    }
}
