/*
 * Fetches one year of the session user's vacations calendar and turns the response into the rows
 * shown under the calendar: a title row, then six counts in a fixed order. The model is itself the
 * request's callback, so the result or error arrives in onCalendarLoaded or failureCall. Both are
 * passed straight on to its own Callback, the result together with VacationsData built from the
 * response.
 */
package com.valtevel.brasarex.ui.profile.vacations;

import android.content.Context;

import com.valtevel.brasarex.data.models.VacationsData;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.dto.response.ResponseVacationsCalendar;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import app.util.ApiUrls;
import app.util.DeviceInfo;
import app.util.LocalizedStrings;

import requests.VacationsCalendarRequest;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Loads a year of the user's vacations calendar and lists its counts: the year's days, those left
 * from the year before, those taken, approved, requested and still free.
 */
public class VacationsModel implements VacationsCalendarRequest.Callback {

    /** A row of the list under the calendar: a section's title (type 1) or a count. */
    public static class VacationItem {
        private final int type;
        private final String header;
        private final String name;
        private final String value;

        /**
         * Type 1 uses only header; type 2 uses only name and value.
         */
        VacationItem(int type, String header, String name, String value) {
            this.type = type;
            this.header = header;
            this.name = name;
            this.value = value;
        }

        public int getType() {
            return type;
        }

        public String getHeader() {
            return header;
        }

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }
    }

    /** Told of a loaded year, or of the error. */
    public interface Callback {
        void onVacationsLoaded(ResponseVacationsCalendar response, VacationsData data, ArrayList<VacationItem> items);

        void errorService(HappyException exception);
    }

    private final Context context;
    private final Callback callback;

    public VacationsModel(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void load(int year) {
        // The login is read from storage on each load; without one no request is sent and the
        // callback is never called.
        ResponseLogin user = ResponseLogin.loadInstance(context);
        if (user != null) {
            VacationsCalendarRequest.send(ApiUrls.vacationsCalendarUrl(user.getSessionId(), year,
                    DeviceInfo.getLanguage(context), DeviceInfo.getAppVersion(context)), this);
        }
    }

    private static VacationItem count(String key, float days) {
        // Whole numbers drop the decimals and others keep one: 12.0 gives "12" and 2.5 gives
        // "2.5". Locale.ROOT keeps the dot whatever the device locale.
        return new VacationItem(2, "", LocalizedStrings.get(key), String.format(Locale.ROOT, days % 1 == 0 ? "%.0f" : "%.1f", days));
    }

    @Override
    public void onCalendarLoaded(ResponseVacationsCalendar response) {
        ArrayList<VacationItem> items = new ArrayList<>();
        // The order of these rows is the order the list shows them in.
        items.add(new VacationItem(1, LocalizedStrings.get("VACATIONS"), "", ""));
        items.add(count("VACATION_DAYS", response.getDays()));
        items.add(count("PAST_YEAR_PENDING_DAYS", response.getPastYearPendingDays()));
        items.add(count("ENJOYED_DAYS", response.getEnjoyedDays()));
        items.add(count("APPROVED_DAYS", response.getApprovedDays()));
        items.add(count("REQUESTED_DAYS", response.getRequestedDays()));
        items.add(count("PENDING_DAYS", response.getPendingDays()));
        // The raw response goes along too, for fields such as the request type.
        callback.onVacationsLoaded(response, new VacationsData(response), items);
    }

    @Override
    public void failureCall(HappyException exception) {
        callback.errorService(exception);
    }
}
