/*
 * Points HeaderHolder.headerCalendar at the header_calendar TextViewCF in the given row, and nulls
 * it on unbind. A missing or differently typed view throws at construction. A second unbind throws
 * because target is already null.
 */
package com.valtevel.brasarex.ui.profile.vacations;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtevel.brasarex.R;
import com.valtevel.brasarex.customviews.TextViewCF;

public class VacationsAdapter$HeaderHolder_ViewBinding implements Unbinder {
  private VacationsAdapter.HeaderHolder target;

  public VacationsAdapter$HeaderHolder_ViewBinding(VacationsAdapter.HeaderHolder target,
      View source) {
    this.target = target;

    target.headerCalendar = Utils.findRequiredViewAsType(source, R.id.header_calendar, "field 'headerCalendar'", TextViewCF.class);
  }

  @Override
  public void unbind() {
    VacationsAdapter.HeaderHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerCalendar = null;
  }
}
