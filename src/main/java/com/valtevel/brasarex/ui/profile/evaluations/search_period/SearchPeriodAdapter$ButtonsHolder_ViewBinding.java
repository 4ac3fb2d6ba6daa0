/*
 * Gives a ButtonsHolder its views for ButterKnife. The constructor finds the container FrameLayout
 * in the source view and stores it on the holder. unbind drops that reference, and a second unbind
 * call throws.
 */
package com.valtevel.brasarex.ui.profile.evaluations.search_period;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtevel.brasarex.R;

public class SearchPeriodAdapter$ButtonsHolder_ViewBinding implements Unbinder {
  private SearchPeriodAdapter.ButtonsHolder target;

  public SearchPeriodAdapter$ButtonsHolder_ViewBinding(SearchPeriodAdapter.ButtonsHolder target,
      View source) {
    this.target = target;

    // This throws when the source has no view with this id, or when that view is not a
    // FrameLayout.
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    SearchPeriodAdapter.ButtonsHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
  }
}
