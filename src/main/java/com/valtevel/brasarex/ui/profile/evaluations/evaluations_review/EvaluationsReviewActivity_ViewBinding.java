/*
 * Connects an EvaluationsReviewActivity to the views of its layout: the constructor looks up seven
 * views by id and stores each in the activity's matching field, and unbind clears them again. Each
 * lookup goes through Utils.findRequiredViewAsType, which fails with an exception naming the
 * quoted field when the id is absent or the view has another type. The activity's layout must
 * therefore contain all seven views before binding.
 */
package com.valtevel.brasarex.ui.profile.evaluations.evaluations_review;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.balearia.bebalearia.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class EvaluationsReviewActivity_ViewBinding implements Unbinder {
  private EvaluationsReviewActivity target;

  /**
   * Searches the window's decor view, so it finds the views only once the activity's content view
   * has been set.
   */
  public EvaluationsReviewActivity_ViewBinding(EvaluationsReviewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EvaluationsReviewActivity_ViewBinding(EvaluationsReviewActivity target, View source) {
    this.target = target;

    target.appBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBar'", AppBarLayout.class);
    target.toolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'toolbarLayout'", CollapsingToolbarLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.nestedScroll = Utils.findRequiredViewAsType(source, R.id.nested_scroll, "field 'nestedScroll'", NestedScrollView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", LinearLayout.class);
    target.filterButton = Utils.findRequiredViewAsType(source, R.id.filter_button, "field 'filterButton'", FloatingActionButton.class);
  }

  @Override
  public void unbind() {
    EvaluationsReviewActivity target = this.target;
    // A second unbind call fails here, because the first call sets target to null before clearing
    // the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appBar = null;
    target.toolbarLayout = null;
    target.toolbar = null;
    target.nestedScroll = null;
    target.recyclerView = null;
    target.emptyView = null;
    target.filterButton = null;
  }
}
