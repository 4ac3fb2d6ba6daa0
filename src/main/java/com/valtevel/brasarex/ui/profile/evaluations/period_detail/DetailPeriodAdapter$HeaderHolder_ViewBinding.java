/*
 * Wires each field of DetailPeriodAdapter.HeaderHolder to its view in the header layout and clears
 * them again on unbind. The constructor runs when ButterKnife.bind is called from the HeaderHolder
 * constructor. It looks up fourteen views by id under the source view and casts each one to its
 * field's type. unbind nulls the stored target first, so a repeated call throws instead of
 * clearing twice. It then drops every view reference so the holder stops holding the views.
 */
package com.valtevel.brasarex.ui.profile.evaluations.period_detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtevel.brasarex.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class DetailPeriodAdapter$HeaderHolder_ViewBinding implements Unbinder {
  private DetailPeriodAdapter.HeaderHolder target;

  public DetailPeriodAdapter$HeaderHolder_ViewBinding(DetailPeriodAdapter.HeaderHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, so the header layout
    // must contain all of these ids with matching widget types; image_user must be a
    // CircleImageView.
    target.imageUser = Utils.findRequiredViewAsType(source, R.id.image_user, "field 'imageUser'", CircleImageView.class);
    target.layoutScore = Utils.findRequiredViewAsType(source, R.id.layout_score, "field 'layoutScore'", LinearLayout.class);
    target.totalScore = Utils.findRequiredViewAsType(source, R.id.total_score, "field 'totalScore'", TextView.class);
    target.score = Utils.findRequiredViewAsType(source, R.id.score, "field 'score'", TextView.class);
    target.maxScore = Utils.findRequiredViewAsType(source, R.id.max_score, "field 'maxScore'", TextView.class);
    target.evaluation = Utils.findRequiredViewAsType(source, R.id.evaluation, "field 'evaluation'", TextView.class);
    target.period = Utils.findRequiredViewAsType(source, R.id.period, "field 'period'", TextView.class);
    target.reviewer = Utils.findRequiredViewAsType(source, R.id.reviewer, "field 'reviewer'", TextView.class);
    target.evaluator = Utils.findRequiredViewAsType(source, R.id.evaluator, "field 'evaluator'", TextView.class);
    target.evaluated = Utils.findRequiredViewAsType(source, R.id.evaluated, "field 'evaluated'", TextView.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.status, "field 'status'", TextView.class);
    target.showDocument = Utils.findRequiredViewAsType(source, R.id.show_document, "field 'showDocument'", ImageView.class);
    target.showEvaluations = Utils.findRequiredViewAsType(source, R.id.show_evaluations, "field 'showEvaluations'", ImageView.class);
    target.previousEvaluations = Utils.findRequiredViewAsType(source, R.id.previous_evaluations, "field 'previousEvaluations'", ImageView.class);
  }

  @Override
  public void unbind() {
    DetailPeriodAdapter.HeaderHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageUser = null;
    target.layoutScore = null;
    target.totalScore = null;
    target.score = null;
    target.maxScore = null;
    target.evaluation = null;
    target.period = null;
    target.reviewer = null;
    target.evaluator = null;
    target.evaluated = null;
    target.status = null;
    target.showDocument = null;
    target.showEvaluations = null;
    target.previousEvaluations = null;
  }
}
