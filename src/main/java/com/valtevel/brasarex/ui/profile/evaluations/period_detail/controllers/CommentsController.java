/*
 * Builds the comments row of a period's detail as a self-contained LinearLayout: it inflates its
 * layout into itself and fills three author and comment pairs from the period. Each pair hides
 * when its comment is empty or null. The reviewer part's title and separator follow the reviewer
 * comment alone.
 */
package com.valtevel.brasarex.ui.profile.evaluations.period_detail.controllers;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.valtevel.brasarex.beans.UserPeriodComplete;
import com.valtevel.brasarex.ui.profile.evaluations.period_detail.DetailPeriodAdapter;

import app.util.LocalizedStrings;

import databinding.PeriodCommentsItemBinding;

/**
 * The comments row of a period's detail: the evaluator's, the evaluated person's and the
 * reviewer's comments, each under its author, when there is one.
 */
public class CommentsController extends LinearLayout {

    public CommentsController(Context context, UserPeriodComplete period, DetailPeriodAdapter.CommentsHolder holder) {
        super(context);
        // attachToRoot is true, so the inflated views become this layout's children.
        PeriodCommentsItemBinding binding = PeriodCommentsItemBinding.inflate(android.view.LayoutInflater.from(context), this, true);
        binding.titleBlockComments.setText(LocalizedStrings.get("COMMENTS"));
        binding.titleReviewComments.setText(LocalizedStrings.get("REVIEW_COMMENTS"));
        show(binding.layoutEvaluator, binding.commentEvaluator, binding.userEvaluator, period.getEvaluatorComment(), period.getEvaluatorName());
        show(binding.layoutEvaluated, binding.commentEvaluated, binding.userEvaluated, period.getEvaluatedComment(), period.getEvaluatedName());
        show(binding.layoutReviewer, binding.commentReviewer, binding.userReviewer, period.getReviewerComment(), period.getReviewerName());
        // The review title and separator depend only on the reviewer comment, so the two other
        // comments never show them.
        binding.titleReviewComments.setVisibility(TextUtils.isEmpty(period.getReviewerComment()) ? GONE : VISIBLE);
        binding.separator.setVisibility(TextUtils.isEmpty(period.getReviewerComment()) ? GONE : VISIBLE);
    }

    private static void show(View layout, android.widget.TextView comment, android.widget.TextView author, String text, String name) {
        // Name and text are set even when the pair is hidden.
        layout.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
        comment.setText(text);
        author.setText(name);
    }
}
