/*
 * Drives the working-hours screen from the status response. The constructor attaches itself to a
 * new WorkingHoursRepository, starts the request and adds the ALL tab. showStatus keeps the
 * response, saves its config, updates the reminder flag and adds the DAILY and WEEKLY tabs unless
 * they are hidden. The first response builds the pager pages; later ones only notify the adapter.
 * onDataChanged copies the stored config into the held status and pushes it to every page.
 */
package workinghours;

import androidx.fragment.app.Fragment;

import analytics.AppPreferences;

import callbacks.WorkingHoursDetailListener;

import com.valtevel.brasarex.beans.WorkingHoursConfig;
import com.valtevel.brasarex.dto.response.ResponseWorkingHoursStatus;
import com.valtevel.brasarex.ui.working_hours.wh_detail.wh_detail_fragment.WorkingHoursDetailFragment;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import app.util.LocalizedStrings;
import app.util.Logger2;

import java.util.List;

public class WorkingHoursPresenter implements WorkingHoursStatusView, WorkingHoursUpdateListener {

    private final WorkingHoursFragment view;
    private final WorkingHoursModel model;
    private final String tag = WorkingHoursPresenter.class.getSimpleName();

    private ResponseWorkingHoursStatus status;
    private WorkingHoursConfig config;
    private WorkingHoursDetailListener settingsSource;
    private WorkingHoursPagerAdapter pagerAdapter;

    public WorkingHoursPresenter(WorkingHoursFragment view, WorkingHoursDetailListener source) {
        this.view = view;
        settingsSource = source;
        model = new WorkingHoursRepository(view.getContext());
        model.setView(this);
        model.requestStatus();
        view.addTab(0, LocalizedStrings.get("ALL"), true);
    }

    private void setupTabs() {
        // A detached fragment skips the build and leaves pagerAdapter null, so the next status
        // response tries again.
        if (view.isAdded()) {
            pagerAdapter = new WorkingHoursPagerAdapter(view.getChildFragmentManager());

            Logger2.debug(tag, "Start ALL fragment");
            // Adding ALL tab
            pagerAdapter.addFragment(WorkingHoursDetailFragment.newInstance(LocalizedStrings.get("ALL"), 0, true, status, settingsSource, this), LocalizedStrings.get("ALL"));
            Logger2.debug(tag, "ALL fragment added");
            // Adding DAILY tab if enabled
            if (!status.getWorkingHoursConfig().isHideDaily()) {
                Logger2.debug(tag, "Start DAILY fragment");
                pagerAdapter.addFragment(WorkingHoursDetailFragment.newInstance(LocalizedStrings.get("DAILY"), 1, false, status, settingsSource, this), LocalizedStrings.get("DAILY"));
                Logger2.debug(tag, "DAILY fragment added");
            }

            // Adding WEEKLY tab if enabled
            if (!status.getWorkingHoursConfig().isHideWeekly()) {
                Logger2.debug(tag, "Start WEEKLY fragment");
                pagerAdapter.addFragment(WorkingHoursDetailFragment.newInstance(LocalizedStrings.get("WEEKLY"), 2, false, status, settingsSource, this), LocalizedStrings.get("WEEKLY"));
                Logger2.debug(tag, "WEEKLY fragment added");
            }

            view.setPagerAdapter(pagerAdapter);
        }
    }

    /**
     * Relies on status having been set by showStatus.
     */
    private void updateTabs() {
        if (!status.getWorkingHoursConfig().isHideDaily()) {
            view.addTab(1, LocalizedStrings.get("DAILY"), false);
        }

        if (!status.getWorkingHoursConfig().isHideWeekly()) {
            view.addTab(2, LocalizedStrings.get("WEEKLY"), false);
        }

        // The first response builds the pages. Later ones only notify the adapter, so the set of
        // pages follows the first config.
        if (pagerAdapter == null) {
            setupTabs();
        }
        else {
            pagerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDataChanged() {
        // Nothing happens until the pages exist, so a resume before the first response changes
        // nothing.
        if (pagerAdapter != null) {
            // Replaces the held status's config with the cached one, which is null when no user is
            // logged in.
            status.setWorkingHoursConfig(model.getConfig());

            // Each page is cast to WorkingHoursDetailFragment, which matches what setupTabs adds.
            for (Fragment fragment : (List<Fragment>) pagerAdapter.getFragments()) {
                ((WorkingHoursDetailFragment)fragment).refreshStatus(status);
            }
        }
    }

    /**
     * @param status
     * The new status
     */
    @Override
    public void onStatusUpdated(ResponseWorkingHoursStatus status) {
        // Called by holders of this listener, such as the pages built in setupTabs. Only the
        // reference changes.
        this.status = status;
    }

    @Override
    public void showStatus(ResponseWorkingHoursStatus response) {
        if (response != null) {
            status = response;
            view.setHideReminder(response.getWorkingHoursConfig().isHideReminderWorkingHours());
            // Stored as true only when the introduction value is exactly 1.
            AppPreferences.putBoolean("working_hours_intro_enabled", response.getIntroduction() == 1);
            config = response.getWorkingHoursConfig();
            // Saved before updateTabs, so a later onDataChanged reads this same config back.
            model.saveConfig(response.getWorkingHoursConfig());
            updateTabs();
        }
    }

    @Override
    public void errorService(HappyException ex) {
        view.errorService(ex);
    }

    @Override
    public void finishLoading() {
        view.finishLoading();
        Logger2.debug(tag, "finishLoading");
    }

    @Override
    public void startLoading(String title, boolean showDialog) {
         view.showLoading(title);
         Logger2.debug(tag, "startLoading");
    }
}
