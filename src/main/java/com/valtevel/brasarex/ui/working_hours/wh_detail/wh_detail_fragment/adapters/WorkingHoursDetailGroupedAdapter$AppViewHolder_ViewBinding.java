/*
 * Finds the five views of one grouped interval row by resource id and assigns them to the holder's
 * package-visible fields. unbind nulls them again, and a second call throws because the stored
 * target is already gone.
 */
package com.valtevel.brasarex.ui.working_hours.wh_detail.wh_detail_fragment.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.balearia.bebalearia.R;

public class WorkingHoursDetailGroupedAdapter$AppViewHolder_ViewBinding implements Unbinder {
  private WorkingHoursDetailGroupedAdapter.AppViewHolder target;

  public WorkingHoursDetailGroupedAdapter$AppViewHolder_ViewBinding(
      WorkingHoursDetailGroupedAdapter.AppViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row view or names a view of another class,
    // so a layout change breaks binding immediately rather than at first use.
    target.intervalDay = Utils.findRequiredViewAsType(source, R.id.interval_day, "field 'intervalDay'", TextView.class);
    target.iconModified = Utils.findRequiredViewAsType(source, R.id.icon_modified, "field 'iconModified'", ImageView.class);
    target.total = Utils.findRequiredViewAsType(source, R.id.total, "field 'total'", TextView.class);
    target.of = Utils.findRequiredViewAsType(source, R.id.of, "field 'of'", TextView.class);
    target.percentageContainer = Utils.findRequiredViewAsType(source, R.id.percentage_container, "field 'percentageContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    WorkingHoursDetailGroupedAdapter.AppViewHolder target = this.target;
    // The target is cleared before the fields, so a repeated unbind is caught by this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.intervalDay = null;
    target.iconModified = null;
    target.total = null;
    target.of = null;
    target.percentageContainer = null;
  }
}
