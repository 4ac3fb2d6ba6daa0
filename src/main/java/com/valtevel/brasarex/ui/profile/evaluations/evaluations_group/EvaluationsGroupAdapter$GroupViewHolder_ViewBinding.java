/*
 * Fills a group-header holder's title and help icon from the header row view, and nulls both on
 * unbind. GroupViewHolder's constructor reaches it through ButterKnife.bind.
 */
package com.valtevel.brasarex.ui.profile.evaluations.evaluations_group;

import android.view.View;
import android.widget.ImageView;

import com.valtevel.brasarex.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtevel.brasarex.customviews.TextViewCF;

public class EvaluationsGroupAdapter$GroupViewHolder_ViewBinding implements Unbinder {
    private EvaluationsGroupAdapter.GroupViewHolder target;

    public EvaluationsGroupAdapter$GroupViewHolder_ViewBinding(EvaluationsGroupAdapter.GroupViewHolder target,
                                                                View source) {
        this.target = target;

        // Both ids must exist in the header layout with these types, or the lookup throws.
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextViewCF.class);
        target.moreInfo = Utils.findRequiredViewAsType(source, R.id.more_info, "field 'moreInfo'", ImageView.class);
    }

    @Override
    public void unbind() {
        EvaluationsGroupAdapter.GroupViewHolder target = this.target;
        // A second unbind sees the nulled target and throws, so the two fields are cleared only
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.moreInfo = null;
    }
}
