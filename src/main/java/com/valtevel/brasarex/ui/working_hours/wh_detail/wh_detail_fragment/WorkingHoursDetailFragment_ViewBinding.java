/*
 * Looks up four views of the fragment's layout by resource id in the given root view and stores
 * each in the matching fragment field. A later unbind clears those fields and the binding's own
 * reference, so unbind can run only once per binding.
 */
package com.valtevel.brasarex.ui.working_hours.wh_detail.wh_detail_fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.balearia.bebalearia.R;

public class WorkingHoursDetailFragment_ViewBinding implements Unbinder {
  private WorkingHoursDetailFragment target;

  public WorkingHoursDetailFragment_ViewBinding(WorkingHoursDetailFragment target, View source) {
    this.target = target;

    // Each lookup throws at once if the id is not found in the source view or the view has a
    // different class. The quoted field name goes into the error text.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", LinearLayout.class);
    target.emptyImage = Utils.findRequiredViewAsType(source, R.id.empty_image, "field 'emptyImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    WorkingHoursDetailFragment target = this.target;
    // A second unbind call fails here, because the first call already set the target reference to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.emptyView = null;
    target.emptyImage = null;
  }
}
