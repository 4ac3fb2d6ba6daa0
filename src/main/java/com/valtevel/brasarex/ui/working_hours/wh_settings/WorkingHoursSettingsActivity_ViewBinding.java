/*
 * Looks up the working-hours settings screen's views by id and stores them in the activity's
 * fields, then sets those fields back to null on unbind. The one-argument constructor passes the
 * window's decor view as the search root to the two-argument one. unbind works once per binding,
 * and a second call throws.
 */
package com.valtevel.brasarex.ui.working_hours.wh_settings;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.balearia.bebalearia.R;
import com.valtevel.brasarex.customviews.SwitchCF;
import com.valtevel.brasarex.customviews.TextViewCF;

public class WorkingHoursSettingsActivity_ViewBinding implements Unbinder {

    /**
     * Holds the activity from construction until unbind; null here means the bindings were already
     * cleared.
     */
    private WorkingHoursSettingsActivity target;

    public WorkingHoursSettingsActivity_ViewBinding(WorkingHoursSettingsActivity target) {
        // The decor view is the root of the whole window, so every id below is searched across the
        // activity's full layout.
        this(target, target.getWindow().getDecorView());
    }

    public WorkingHoursSettingsActivity_ViewBinding(WorkingHoursSettingsActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent under source or the view is not of the
        // given class; the quoted field name only goes into that error message.
        target.titleNotices = Utils.findRequiredViewAsType(source, R.id.title_notices, "field 'titleNotices'", TextViewCF.class);
        target.titleSchedule = Utils.findRequiredViewAsType(source, R.id.title_schedule, "field 'titleSchedule'", TextViewCF.class);
        target.titleOthers = Utils.findRequiredViewAsType(source, R.id.title_others, "field 'titleOthers'", TextViewCF.class);
        target.layoutLoading = Utils.findRequiredViewAsType(source, R.id.layout_loading, "field 'layoutLoading'", LinearLayout.class);
        target.pushContainer = Utils.findRequiredViewAsType(source, R.id.push_container, "field 'pushContainer'", LinearLayout.class);
        target.pushProgress = Utils.findRequiredViewAsType(source, R.id.push_progress, "field 'pushProgress'", ProgressBar.class);
        target.enablePopup = Utils.findRequiredViewAsType(source, R.id.enable_popup, "field 'enablePopup'", SwitchCF.class);
        target.defaultSchedule = Utils.findRequiredViewAsType(source, R.id.default_schedule, "field 'defaultSchedule'", TextViewCF.class);
        target.reportTicket = Utils.findRequiredViewAsType(source, R.id.report_ticket, "field 'reportTicket'", TextViewCF.class);
        target.showHelp = Utils.findRequiredViewAsType(source, R.id.show_help, "field 'showHelp'", TextViewCF.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        WorkingHoursSettingsActivity target = this.target;
        // The check and the nulling of target come before the field clearing, so any later call
        // fails fast instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleNotices = null;
        target.titleSchedule = null;
        target.titleOthers = null;
        target.layoutLoading = null;
        target.pushContainer = null;
        target.pushProgress = null;
        target.enablePopup = null;
        target.defaultSchedule = null;
        target.reportTicket = null;
        target.showHelp = null;
        target.toolbar = null;
    }
}
