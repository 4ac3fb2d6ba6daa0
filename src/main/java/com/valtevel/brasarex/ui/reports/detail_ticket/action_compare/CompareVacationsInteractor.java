/*
 * Sends the comparison screen's requests to the server and hands the answers to the presenter. It
 * also stores each comparison's raw JSON in the session storage. Every request first looks for a
 * stored login and does nothing when there is none. On success the presenter gets the parsed
 * response; on failure the presenter is told to stop loading and is given the error. setPresenter
 * must run before any load or save call, because each of them uses the presenter without a check.
 * A comparison is read back under the same key that its request writes, so a getter and a saver
 * called with the same arguments always meet.
 */
package com.valtevel.brasarex.ui.reports.detail_ticket.action_compare;

import android.content.Context;

import com.valtevel.brasarex.dto.response.ResponseActiveCalendars;
import com.valtevel.brasarex.dto.response.ResponseComparative;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import app.util.ApiUrls;
import app.util.DeviceInfo;
import app.util.LocalizedStrings;

import network.HttpTransport;

import session.SessionManager;

/**
 * The comparison screen's requests; each comparison the server sends is kept by what it compares,
 * so the screen shows the last one at once the next time.
 */
class CompareVacationsInteractor implements ProductDetailContract {
    /**
     * Source of the stored login and device data, and of the session storage taken in the
     * constructor.
     */
    private final Context context;
    private final SessionManager storage;
    /**
     * Null until setPresenter runs; every callback below writes to it.
     */
    private ComparePresenter presenter;

    CompareVacationsInteractor(Context context) {
        this.context = context;
        this.storage = SessionManager.getInstance(context);
    }

    @Override
    public void setPresenter(ComparePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void loadTicketComparison(String guid) {
        // Passes the presenter's area comparison an empty area id.
        presenter.loadAreaComparison("");
    }

    @Override
    public void loadVacationComparisons() {
        ResponseLogin user = ResponseLogin.loadInstance(context);
        if (user == null) {
            return;
        }
        // The loading indicator starts before the request; here only the error path calls
        // finishLoading.
        presenter.startLoading(LocalizedStrings.get("LOADING"), false);
        HttpTransport.get(ApiUrls.activeCalendarsUrl(user.getSessionId(), DeviceInfo.getLanguage(context),
                DeviceInfo.getAppVersion(context)), ResponseActiveCalendars.class, new HttpTransport.Result<ResponseActiveCalendars>() {
            @Override
            public void onSuccess(ResponseActiveCalendars response, String body) {
                presenter.setCalendars(response);
            }

            @Override
            public void onError(HappyException error) {
                presenter.finishLoading();
                presenter.errorService(error);
            }
        });
    }

    /**
     * Joins the parts with underscores after a "comparative_" prefix, so ("abc", "7") gives
     * "comparative_abc_7". Empty parts still take their place, so ("", "7") gives
     * "comparative__7".
     */
    private static String key(String... parts) {
        return "comparative_" + String.join("_", parts);
    }

    @Override
    public String getCachedComparative(String textSearch, String areaId, String month, String year) {
        // Holds what the last successful request started by saveComparative with the same four
        // values stored.
        return storage.getString(key(textSearch, areaId, month, year));
    }

    @Override
    public void saveComparative(String textSearch, String areaId, String month, String year, String cachedJson) {
        // Fetches the area's month with an empty guid. The search text goes last into request,
        // matching that method's parameter order, while the key keeps it first.
        request("", areaId, month, year, textSearch, key(textSearch, areaId, month, year));
    }

    @Override
    public String getCachedComparison(String guid, String areaId) {
        return storage.getString(key(guid, areaId));
    }

    @Override
    public void saveComparison(String guid, String areaId, String cachedJson) {
        // Fetches a ticket's comparison with empty month, year and text; the two-part key is the
        // one getCachedComparison reads.
        request(guid, areaId, "", "", "", key(guid, areaId));
    }

    /**
     * The month, year and text are passed to comparativeUrl in this order; callers fill the ones
     * they don't use with empty strings.
     */
    private void request(String guid, String areaId, String month, String year, String text, String cacheKey) {
        ResponseLogin user = ResponseLogin.loadInstance(context);
        if (user == null) {
            return;
        }
        presenter.startLoading(LocalizedStrings.get("LOADING"), false);
        HttpTransport.get(ApiUrls.comparativeUrl(user.getSessionId(), guid, areaId, month, year, text,
                DeviceInfo.getLanguage(context), DeviceInfo.getAppVersion(context)), ResponseComparative.class,
                new HttpTransport.Result<ResponseComparative>() {
                    @Override
                    public void onSuccess(ResponseComparative response, String body) {
                        // The raw body is stored before the presenter sees the parsed response, so
                        // a later getCached call returns the JSON as the server sent it. A failed
                        // request leaves the earlier entry as it was.
                        storage.putString(cacheKey, body);
                        presenter.setComparison(response);
                    }

                    @Override
                    public void onError(HappyException error) {
                        presenter.finishLoading();
                        presenter.errorService(error);
                    }
                });
    }
}
