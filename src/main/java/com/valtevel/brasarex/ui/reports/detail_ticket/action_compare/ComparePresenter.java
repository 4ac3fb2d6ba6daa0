/*
 * Methods a comparison presenter exposes: taking in calendars and comparison data, passing loading
 * and error states to the view, supplying the title, data and legend items, and reloading a
 * comparison by month or by area.
 */
package com.valtevel.brasarex.ui.reports.detail_ticket.action_compare;

import com.valtevel.brasarex.dto.response.ResponseActiveCalendars;
import com.valtevel.brasarex.dto.response.ResponseComparative;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import java.util.ArrayList;

interface ComparePresenter {
    void errorService(HappyException exception);

    void setCalendars(ResponseActiveCalendars activeCalendars);

    void startLoading(String message, boolean cancelable);

    void showLegends(ArrayList legends);

    void loadComparison();

    void setComparison(ResponseComparative response);

    String getTitle();

    ResponseComparative getComparative();

    ArrayList getLegendItems();

    void loadAreaComparison(String areaId);

    void finishLoading();
}
