/*
 * Fills an ItemHolder's name and value TextViews and its LinearLayout from a vacations row. All
 * three are released on unbind, and a second unbind throws because target is cleared first.
 */
package com.valtevel.brasarex.ui.profile.vacations;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtevel.brasarex.R;

public class VacationsAdapter$ItemHolder_ViewBinding implements Unbinder {
  private VacationsAdapter.ItemHolder target;

  public VacationsAdapter$ItemHolder_ViewBinding(VacationsAdapter.ItemHolder target, View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.value = Utils.findRequiredViewAsType(source, R.id.value, "field 'value'", TextView.class);
    // The layout field is read from the view with id container. Its id does not match the field's
    // own name.
    target.layout = Utils.findRequiredViewAsType(source, R.id.container, "field 'layout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    VacationsAdapter.ItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.value = null;
    target.layout = null;
  }
}
