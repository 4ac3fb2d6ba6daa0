/*
 * Connects a DetailPeriodAdapter.CommentsHolder to its row by looking up the container FrameLayout
 * under the source view; unbind clears that field again.
 */
package com.valtevel.brasarex.ui.profile.evaluations.period_detail;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtevel.brasarex.R;

public class DetailPeriodAdapter$CommentsHolder_ViewBinding implements Unbinder {
  private DetailPeriodAdapter.CommentsHolder target;

  public DetailPeriodAdapter$CommentsHolder_ViewBinding(DetailPeriodAdapter.CommentsHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the layout has no view with this id or the view is not a
    // FrameLayout, and the quoted field name goes into that error message.
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    DetailPeriodAdapter.CommentsHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
  }
}
