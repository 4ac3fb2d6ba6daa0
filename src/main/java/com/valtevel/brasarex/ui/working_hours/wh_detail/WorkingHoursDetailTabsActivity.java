/*
 * Hosts a WorkingHoursFragment in the container view and acts as its WorkingHoursDetailListener,
 * so the fragment can push the latest working-hours status into this activity through setStatus.
 * When the user leaves by the back key or the toolbar home arrow, the activity finishes with
 * RESULT_OK and returns that status under the "working_hours_status" extra.
 */
package com.valtevel.brasarex.ui.working_hours.wh_detail;

import app.ui.base.BaseActivity;

import databinding.WorkingHoursDetailTabsBinding;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;

import app.util.LocalizedStrings;

import callbacks.WorkingHoursDetailListener;

import com.valtevel.brasarex.R;
import com.valtevel.brasarex.dto.response.ResponseWorkingHoursStatus;
import com.valtevel.brasarex.utils.AppUtils;
import workinghours.WorkingHoursFragment;

public class WorkingHoursDetailTabsActivity extends BaseActivity implements WorkingHoursDetailListener {

    private WorkingHoursDetailTabsBinding binding;
    /**
     * Stays null until setStatus is first called; onBackPressed sends whatever it holds at that
     * moment.
     */
    private ResponseWorkingHoursStatus status;

    @Override
    public void setStatus(ResponseWorkingHoursStatus status) {
        this.status = status;
    }

    @Override
    public void onStatusCleared() {
    }

    @Override
    public void onBackPressed() {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("working_hours_status", status);
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = WorkingHoursDetailTabsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The fragment gets this activity as its listener, which is how status changes reach
        // setStatus.
        WorkingHoursFragment fragment = WorkingHoursFragment.newInstance(true, this, true);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(binding.container.getId(), fragment)
                .commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow goes through onBackPressed so the status result is set before finishing.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reads binding, so it can run only after onCreate has inflated it.
     */
    public void setupToolbar() {
        setSupportActionBar(binding.toolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setTitle(LocalizedStrings.get("SCHEDULE_REGISTRY"));
            Drawable backArrow = getResources().getDrawable(R.drawable.ic_arrow_black);
            // SRC_ATOP tints only the arrow's drawn pixels with the app's primary colour and keeps
            // its transparent background.
            backArrow.setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);
            ab.setHomeAsUpIndicator(backArrow);
            ab.setHomeButtonEnabled(true);
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setElevation(0);
        }
    }
}
