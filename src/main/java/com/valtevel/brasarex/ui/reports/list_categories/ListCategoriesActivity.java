/*
 * Lists the user's ticket categories. Each time the screen returns to the front it asks the server
 * for them again. On the answer it caches the raw JSON for this user and rebuilds the list of
 * category views. Tapping a category opens TabsTicketsActivity with that category as the
 * "type_ticket" extra. Request failures go to the base activity's handleError.
 */
package com.valtevel.brasarex.ui.reports.list_categories;

import android.content.Intent;
import android.os.Bundle;

import com.valtevel.brasarex.beans.TypeTicket;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.dto.response.ResponseTicketCategories;
import com.valtevel.brasarex.ui.reports.list_tickets.TabsTicketsActivity;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import app.ui.base.BaseActivity;
import app.util.ApiUrls;
import app.util.DeviceInfo;
import app.util.LocalizedStrings;

import databinding.ListCategoriesBinding;

import requests.TicketCategoriesRequest;

import session.CacheKeys;
import session.SessionManager;

import ticket.ui.TicketCategoryView;

/**
 * The profile's requests: the user's ticket categories, each with its pending counts; one opens
 * its tickets.
 */
public class ListCategoriesActivity extends BaseActivity implements TicketCategoriesRequest.Callback {

    private ListCategoriesBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ListCategoriesBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setTitle(LocalizedStrings.get("REQUESTS"));
    }

    @Override
    public void onResume() {
        // The request runs on every resume, not once in onCreate, so the counts are fresh after
        // coming back from a category. With no stored login nothing is sent and the list stays as
        // it was.
        super.onResume();
        ResponseLogin user = getLoginData();
        if (user != null) {
            TicketCategoriesRequest.send(ApiUrls.ticketCategoriesUrl(user.getSessionId(), DeviceInfo.getLanguage(this),
                    DeviceInfo.getAppVersion(this)), this);
        }
    }

    @Override
    public void onCategories(ResponseTicketCategories response, String json) {
        // The JSON is saved under a key built from the user's id before the views are rebuilt.
        SessionManager.getInstance(this).putString(CacheKeys.ticketListKey(getLoginData().getId()), json);
        // The old views are removed first, so repeated resumes don't stack duplicate categories.
        binding.categories.removeAllViews();
        for (TypeTicket type : response.getCategories()) {
            // The listener reads the category back from the tapped view itself, so no index or
            // outer list is needed.
            binding.categories.addView(new TicketCategoryView(this, type, v -> open(((TicketCategoryView) v).getTypeTicket())));
        }
    }

    private void open(TypeTicket type) {
        startActivity(new Intent(this, TabsTicketsActivity.class).putExtra("type_ticket", type));
    }

    @Override
    public void failureCall(HappyException exception) {
        handleError(exception);
    }
}
