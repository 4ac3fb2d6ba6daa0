/*
 * Binds BlockCommentController's ten view fields by id from a source view, and sets them back to
 * null on unbind.
 */
package com.valtevel.brasarex.ui.profile.evaluations.block_detail.controllers;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtevel.brasarex.R;
import com.valtevel.brasarex.customviews.TextViewCF;

public class BlockCommentController_ViewBinding implements Unbinder {
    private BlockCommentController target;

    /**
     * Uses the controller itself as the source, which works because its layout is inflated
     * directly into it.
     */
    public BlockCommentController_ViewBinding(BlockCommentController target) {
        this(target, target);
    }

    public BlockCommentController_ViewBinding(BlockCommentController target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException when an id is missing from source or
        // has another type, naming the quoted field in the message. The layout must therefore hold
        // all ten ids, including those the controller keeps hidden.
        target.separator = Utils.findRequiredViewAsType(source, R.id.separator, "field 'separator'", FrameLayout.class);
        target.titleBlockComments = Utils.findRequiredViewAsType(source, R.id.title_block_comments, "field 'titleBlockComments'", TextViewCF.class);
        target.titleReviewComments = Utils.findRequiredViewAsType(source, R.id.title_review_comments, "field 'titleReviewComments'", TextViewCF.class);
        target.layoutEvaluator = Utils.findRequiredViewAsType(source, R.id.layout_evaluator, "field 'layoutEvaluator'", LinearLayout.class);
        target.layoutEvaluated = Utils.findRequiredViewAsType(source, R.id.layout_evaluated, "field 'layoutEvaluated'", LinearLayout.class);
        target.layoutReviewer = Utils.findRequiredViewAsType(source, R.id.layout_reviewer, "field 'layoutReviewer'", LinearLayout.class);
        target.commentEvaluator = Utils.findRequiredViewAsType(source, R.id.comment_evaluator, "field 'commentEvaluator'", TextView.class);
        target.commentEvaluated = Utils.findRequiredViewAsType(source, R.id.comment_evaluated, "field 'commentEvaluated'", TextView.class);
        target.userEvaluator = Utils.findRequiredViewAsType(source, R.id.user_evaluator, "field 'userEvaluator'", TextView.class);
        target.userEvaluated = Utils.findRequiredViewAsType(source, R.id.user_evaluated, "field 'userEvaluated'", TextView.class);
    }

    @Override
    public void unbind() {
        BlockCommentController target = this.target;
        // Unbind works only once: the first call nulls target before clearing the fields, so any
        // later call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, the controller's view fields are null, so any of its code that reads them
        // later gets a NullPointerException.
        target.separator = null;
        target.titleBlockComments = null;
        target.titleReviewComments = null;
        target.layoutEvaluator = null;
        target.layoutEvaluated = null;
        target.layoutReviewer = null;
        target.commentEvaluator = null;
        target.commentEvaluated = null;
        target.userEvaluator = null;
        target.userEvaluated = null;
    }
}
