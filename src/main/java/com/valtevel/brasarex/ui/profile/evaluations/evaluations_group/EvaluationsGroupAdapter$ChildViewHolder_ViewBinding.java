/*
 * Fills the six view fields of an EvaluationsGroupAdapter child-row holder from the row's inflated
 * view, and clears them on unbind. ChildViewHolder's constructor reaches it through
 * ButterKnife.bind.
 */
package com.valtevel.brasarex.ui.profile.evaluations.evaluations_group;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtevel.brasarex.R;

public class EvaluationsGroupAdapter$ChildViewHolder_ViewBinding implements Unbinder {
    private EvaluationsGroupAdapter.ChildViewHolder target;

    /**
     * Each lookup runs against source, the row view, and throws IllegalStateException if an id is
     * missing or the view has another type. The row layout must therefore hold all six.
     */
    public EvaluationsGroupAdapter$ChildViewHolder_ViewBinding(EvaluationsGroupAdapter.ChildViewHolder target,
                                                                View source) {
        this.target = target;

        target.period = Utils.findRequiredViewAsType(source, R.id.period, "field 'period'", TextView.class);
        target.unfinishedEvaluations = Utils.findRequiredViewAsType(source, R.id.unfinished_evaluations, "field 'unfinishedEvaluations'", TextView.class);
        target.editingDate = Utils.findRequiredViewAsType(source, R.id.editing_date, "field 'editingDate'", TextView.class);
        target.evaluatingDate = Utils.findRequiredViewAsType(source, R.id.evaluating_date, "field 'evaluatingDate'", TextView.class);
        target.status = Utils.findRequiredViewAsType(source, R.id.status, "field 'status'", TextView.class);
        target.next = Utils.findRequiredViewAsType(source, R.id.next, "field 'next'", ImageView.class);
    }

    @Override
    public void unbind() {
        EvaluationsGroupAdapter.ChildViewHolder target = this.target;
        // Only the first unbind succeeds: target is nulled before the fields, so a second call
        // throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.period = null;
        target.unfinishedEvaluations = null;
        target.editingDate = null;
        target.evaluatingDate = null;
        target.status = null;
        target.next = null;
    }
}
