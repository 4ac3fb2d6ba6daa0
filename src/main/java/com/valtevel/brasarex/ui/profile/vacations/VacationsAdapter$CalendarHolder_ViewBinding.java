/*
 * Points CalendarHolder.calendar at the calendar_view in the given row, typed as CalendarEvents,
 * and nulls it again on unbind. A missing or differently typed view throws when the binding is
 * built. unbind throws on a second call because the first call clears target.
 */
package com.valtevel.brasarex.ui.profile.vacations;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtevel.brasarex.R;
import com.valtevel.brasarex.customviews.event_view.calendar.CalendarEvents;

public class VacationsAdapter$CalendarHolder_ViewBinding implements Unbinder {
  private VacationsAdapter.CalendarHolder target;

  public VacationsAdapter$CalendarHolder_ViewBinding(VacationsAdapter.CalendarHolder target,
      View source) {
    this.target = target;

    target.calendar = Utils.findRequiredViewAsType(source, R.id.calendar_view, "field 'calendar'", CalendarEvents.class);
  }

  @Override
  public void unbind() {
    VacationsAdapter.CalendarHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.calendar = null;
  }
}
