/*
 * Binds PeriodButtonsController's five view fields to children of a source view and clears them in
 * unbind. Each id must be present, or Utils.findRequiredViewAsType stops with an exception naming
 * the field.
 */
package com.valtevel.brasarex.ui.profile.evaluations.period_detail.controllers;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtevel.brasarex.R;
import com.valtevel.brasarex.customviews.TextViewCF;

public class PeriodButtonsController_ViewBinding implements Unbinder {
  private PeriodButtonsController target;

  /**
   * Uses the controller itself as the search root, because period_buttons_item is inflated into it
   * before ButterKnife.bind(this) runs.
   */
  public PeriodButtonsController_ViewBinding(PeriodButtonsController target) {
    this(target, target);
  }

  public PeriodButtonsController_ViewBinding(PeriodButtonsController target, View source) {
    this.target = target;

    target.sendEvaluated = Utils.findRequiredViewAsType(source, R.id.send_evaluated, "field 'sendEvaluated'", LinearLayout.class);
    target.sendEvaluator = Utils.findRequiredViewAsType(source, R.id.send_evaluator, "field 'sendEvaluator'", LinearLayout.class);
    target.setFinished = Utils.findRequiredViewAsType(source, R.id.set_finished, "field 'setFinished'", LinearLayout.class);
    target.setFinishedText = Utils.findRequiredViewAsType(source, R.id.set_finished_text, "field 'setFinishedText'", TextViewCF.class);
    target.showReport = Utils.findRequiredViewAsType(source, R.id.show_report, "field 'showReport'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PeriodButtonsController target = this.target;
    // Throws on a second unbind, because the first call clears target before nulling the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sendEvaluated = null;
    target.sendEvaluator = null;
    target.setFinished = null;
    target.setFinishedText = null;
    target.showReport = null;
  }
}
