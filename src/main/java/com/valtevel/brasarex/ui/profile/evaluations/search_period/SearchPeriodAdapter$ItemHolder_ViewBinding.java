/*
 * Gives an ItemHolder its four row views: the user image, the evaluator text, the status text and
 * the next arrow. ItemHolder's constructor starts this through ButterKnife.bind. unbind nulls all
 * four fields so the holder stops referencing the row.
 */
package com.valtevel.brasarex.ui.profile.evaluations.search_period;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtevel.brasarex.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class SearchPeriodAdapter$ItemHolder_ViewBinding implements Unbinder {
  private SearchPeriodAdapter.ItemHolder target;

  public SearchPeriodAdapter$ItemHolder_ViewBinding(SearchPeriodAdapter.ItemHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the row has no view with that id, or if the view has another type. A
    // changed layout therefore fails when the holder is created, not later in onBindViewHolder.
    target.imageUser = Utils.findRequiredViewAsType(source, R.id.image_user, "field 'imageUser'", CircleImageView.class);
    target.evaluator = Utils.findRequiredViewAsType(source, R.id.evaluator, "field 'evaluator'", TextView.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.status, "field 'status'", TextView.class);
    target.next = Utils.findRequiredViewAsType(source, R.id.next, "field 'next'", ImageView.class);
  }

  @Override
  public void unbind() {
    SearchPeriodAdapter.ItemHolder target = this.target;
    // The first call nulls target, so a second call lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageUser = null;
    target.evaluator = null;
    target.status = null;
    target.next = null;
  }
}
