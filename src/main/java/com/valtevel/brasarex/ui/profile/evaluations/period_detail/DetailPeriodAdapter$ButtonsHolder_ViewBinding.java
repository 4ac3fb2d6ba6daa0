/*
 * Connects a DetailPeriodAdapter.ButtonsHolder to its row view. The constructor finds the
 * container FrameLayout under the source view and stores it on the holder, and unbind clears it
 * again.
 */
package com.valtevel.brasarex.ui.profile.evaluations.period_detail;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtevel.brasarex.R;

public class DetailPeriodAdapter$ButtonsHolder_ViewBinding implements Unbinder {
  private DetailPeriodAdapter.ButtonsHolder target;

  public DetailPeriodAdapter$ButtonsHolder_ViewBinding(DetailPeriodAdapter.ButtonsHolder target,
      View source) {
    this.target = target;

    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    DetailPeriodAdapter.ButtonsHolder target = this.target;
    // A second unbind finds the target already null and throws, so each binding can be released
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
  }
}
