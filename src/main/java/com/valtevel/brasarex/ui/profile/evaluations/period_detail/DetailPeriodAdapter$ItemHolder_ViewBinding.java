/*
 * Wires the ten view fields of DetailPeriodAdapter.ItemHolder, one block row, to views found by id
 * under the row view, and clears them on unbind. A lookup throws if an id is missing or has
 * another widget type, so item_block must supply every id here. unbind can run only once per
 * binding: it nulls its target before clearing the fields, and a second call throws.
 */
package com.valtevel.brasarex.ui.profile.evaluations.period_detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtevel.brasarex.R;

public class DetailPeriodAdapter$ItemHolder_ViewBinding implements Unbinder {
  private DetailPeriodAdapter.ItemHolder target;

  public DetailPeriodAdapter$ItemHolder_ViewBinding(DetailPeriodAdapter.ItemHolder target,
      View source) {
    this.target = target;

    target.block = Utils.findRequiredViewAsType(source, R.id.block, "field 'block'", TextView.class);
    target.questions = Utils.findRequiredViewAsType(source, R.id.questions, "field 'questions'", TextView.class);
    target.layoutScore = Utils.findRequiredViewAsType(source, R.id.layout_score, "field 'layoutScore'", LinearLayout.class);
    target.score = Utils.findRequiredViewAsType(source, R.id.score, "field 'score'", TextView.class);
    target.maxScore = Utils.findRequiredViewAsType(source, R.id.max_score, "field 'maxScore'", TextView.class);
    // percentage_container must be a LinearLayout because the adapter adds its percentage bar to
    // it as a weighted child.
    target.percentageContainer = Utils.findRequiredViewAsType(source, R.id.percentage_container, "field 'percentageContainer'", LinearLayout.class);
    target.goals = Utils.findRequiredViewAsType(source, R.id.goals, "field 'goals'", ImageView.class);
    target.edit = Utils.findRequiredViewAsType(source, R.id.edit, "field 'edit'", ImageView.class);
    target.warning = Utils.findRequiredViewAsType(source, R.id.warning, "field 'warning'", ImageView.class);
    target.next = Utils.findRequiredViewAsType(source, R.id.next, "field 'next'", ImageView.class);
  }

  @Override
  public void unbind() {
    DetailPeriodAdapter.ItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.block = null;
    target.questions = null;
    target.layoutScore = null;
    target.score = null;
    target.maxScore = null;
    target.percentageContainer = null;
    target.goals = null;
    target.edit = null;
    target.warning = null;
    target.next = null;
  }
}
