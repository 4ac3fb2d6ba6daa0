/*
 * Fills the six view fields of an EvaluationsReviewAdapter.ItemHolder from one list row, and
 * unbind nulls them again; it is the binding that ButterKnife.bind(this, itemView) in ItemHolder
 * resolves to.
 */
package com.valtevel.brasarex.ui.profile.evaluations.evaluations_review;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.balearia.bebalearia.R;

public class EvaluationsReviewAdapter$ItemHolder_ViewBinding implements Unbinder {
  private EvaluationsReviewAdapter.ItemHolder target;

  public EvaluationsReviewAdapter$ItemHolder_ViewBinding(EvaluationsReviewAdapter.ItemHolder target,
      View source) {
    this.target = target;

    // Each id must exist in the row layout; a missing one, or one of another view type, stops
    // construction with an exception naming the field.
    target.evaluation = Utils.findRequiredViewAsType(source, R.id.evaluation, "field 'evaluation'", TextView.class);
    target.period = Utils.findRequiredViewAsType(source, R.id.period, "field 'period'", TextView.class);
    target.evaluator = Utils.findRequiredViewAsType(source, R.id.evaluator, "field 'evaluator'", TextView.class);
    target.evaluated = Utils.findRequiredViewAsType(source, R.id.evaluated, "field 'evaluated'", TextView.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.status, "field 'status'", TextView.class);
    target.next = Utils.findRequiredViewAsType(source, R.id.next, "field 'next'", ImageView.class);
  }

  @Override
  public void unbind() {
    EvaluationsReviewAdapter.ItemHolder target = this.target;
    // Guards against unbinding twice, since after the first call target is null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.evaluation = null;
    target.period = null;
    target.evaluator = null;
    target.evaluated = null;
    target.status = null;
    target.next = null;
  }
}
