/*
 * Screen operations the compare presenter calls: setting the header and color, exposing the month
 * and year spinners it reads and refills after clearSpinners, showing legends and their adapter,
 * and switching between loading, message, error and empty states.
 */
package com.valtevel.brasarex.ui.reports.detail_ticket.action_compare;

import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.valtevel.brasarex.utils.exceptions.HappyException;

import legend.LegendAdapter;
import base.BaseView;

import java.util.ArrayList;

interface CompareVacationsView extends BaseView {
    void setHeader(String title, int mode);

    Spinner getMonthSpinner();

    Spinner getYearSpinner();

    LinearLayout getLegendContainer();

    RecyclerView getRecyclerView();

    void setLegends(ArrayList legends);

    void setColor(int color);

    void showLoading();

    void hideLoading();

    void errorService(HappyException exception);

    void showEmpty();

    void clearSpinners();

    LegendAdapter getLegendAdapter();

    void showMessage(String message);

    void finishLoading();
}
