/*
 * Shows one category's tickets in two tabs. Whenever a tab is selected, a new ListTicketsFragment
 * replaces the one in the container: position 0 gives filter 0, position 1 gives filter 1. The
 * category comes from the "type_ticket" extra and goes to each fragment, together with a reference
 * back to this activity. Results of activities started from here reach whichever list fragment is
 * shown, and on RESULT_OK that fragment refreshes.
 */
package com.valtevel.brasarex.ui.reports.list_tickets;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.valtevel.brasarex.beans.TypeTicket;
import com.valtevel.brasarex.ui.reports.list_tickets.list.ListTicketsFragment;

import app.ui.base.BaseActivity;
import app.util.LocalizedStrings;

import databinding.TabsTicketsBinding;

/**
 * A ticket category's tickets ("type_ticket"): the user's own requests and, in the second tab,
 * those the user manages. A new ticket, or a ticket that changed in its detail, reloads the tab.
 */
public class TabsTicketsActivity extends BaseActivity {

    private TabsTicketsBinding binding;
    private TypeTicket type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = TabsTicketsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The extra is required: without it, setTitle below throws a NullPointerException.
        type = (TypeTicket) getIntent().getSerializableExtra("type_ticket");
        setTitle(type.getName());
        binding.tabs.addTab(binding.tabs.newTab().setText(LocalizedStrings.get("REQUESTS")));
        binding.tabs.addTab(binding.tabs.newTab().setText(LocalizedStrings.get("MANAGEMENTS")));
        // The tab's position is used directly as the filter; reselecting the current tab keeps its
        // fragment.
        binding.tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                show(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // The listener was attached after the tabs were added, so it never saw the first tab's
        // initial selection; this call fills the screen at start.
        show(0);
    }

    private void show(int filter) {
        // Passes null filter answers and 0 as the last argument. Each switch builds a new
        // fragment, so no list carries over from the other tab.
        ListTicketsFragment fragment = ListTicketsFragment.newInstance(filter, type, null, 0);
        fragment.setTabsActivity(this);
        // commitNow replaces the fragment at once, so findFragmentById in onActivityResult finds
        // the fragment being shown.
        getSupportFragmentManager().beginTransaction().replace(binding.container.getId(), fragment).commitNow();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the shown fragment refreshes; a canceled result, or a fragment of another type,
        // leaves the screen as it is.
        Fragment shown = getSupportFragmentManager().findFragmentById(binding.container.getId());
        if (resultCode == RESULT_OK && shown instanceof ListTicketsFragment) {
            ((ListTicketsFragment) shown).refresh();
        }
    }
}
