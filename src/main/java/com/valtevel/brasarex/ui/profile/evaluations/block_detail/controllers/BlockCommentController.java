/*
 * Builds one comment row for a period block. The constructor stores the period, block, mode and
 * listener, then initView inflates the layout into this view and binds its fields. It then shows
 * only the evaluator part, with the block's comment and its date. When the editing conditions
 * hold, tapping that part opens a comment dialog that is handed the shared BlockDetailListener.
 */
package com.valtevel.brasarex.ui.profile.evaluations.block_detail.controllers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valtevel.brasarex.R;
import app.ui.base.BaseActivity;
import com.valtevel.brasarex.beans.PeriodBlock;
import com.valtevel.brasarex.beans.UserPeriodComplete;
import com.valtevel.brasarex.customviews.TextViewCF;
import com.valtevel.brasarex.ui.profile.evaluations.block_detail.BlockDetailListener;
import app.util.DateUtils;
import dialogs.DialogUtils;
import com.valtevel.brasarex.utils.StringUtils;

import obfuscation.strings.runtime.StringDecoder;

public class BlockCommentController extends LinearLayout {

    @BindView(R.id.separator)
    FrameLayout separator;
    @BindView(R.id.title_block_comments)
    TextViewCF titleBlockComments;
    @BindView(R.id.title_review_comments)
    TextViewCF titleReviewComments;
    @BindView(R.id.layout_evaluator)
    LinearLayout layoutEvaluator;
    @BindView(R.id.layout_evaluated)
    LinearLayout layoutEvaluated;
    @BindView(R.id.layout_reviewer)
    LinearLayout layoutReviewer;
    @BindView(R.id.comment_evaluator)
    TextView commentEvaluator;
    @BindView(R.id.comment_evaluated)
    TextView commentEvaluated;
    @BindView(R.id.user_evaluator)
    TextView userEvaluator;
    @BindView(R.id.user_evaluated)
    TextView userEvaluated;

    private UserPeriodComplete userPeriod;
    private PeriodBlock periodBlock;
    private Context context;
    private BlockDetailListener listener;
    private int mode;

    public BlockCommentController(Context context, UserPeriodComplete userPeriod, PeriodBlock periodBlock, int mode, BlockDetailListener listener) {
        super(context);
        this.context = context;
        this.userPeriod = userPeriod;
        this.periodBlock = periodBlock;
        this.mode = mode;
        this.listener = listener;
        initView();
    }

    private void initView() {
        // Inflating with this as root attaches the layout and returns this view, so bind fills
        // this controller's own fields. It must run before any field below is touched, or those
        // fields are still null.
        ButterKnife.bind(LayoutInflater.from(getContext()).inflate(R.layout.period_comments_item, this));
        // Of the layout's sections, only the block-comment title and the evaluator row stay
        // visible. The evaluated fields are bound but never filled here.
        separator.setVisibility(GONE);
        layoutEvaluated.setVisibility(GONE);
        titleReviewComments.setVisibility(GONE);
        layoutReviewer.setVisibility(GONE);
        titleBlockComments.setText(StringUtils.getString(StringDecoder.decode(1526467375521133566L)));
        commentEvaluator.setText(periodBlock.getComment());
        // The line under the comment shows the block's comment date as formatted by
        // DateUtils.formatDate.
        userEvaluator.setText(DateUtils.formatDate(periodBlock.getCommentDate(), StringDecoder.decode(1526467311096624126L)));

        // The comment is editable only in mode 207, when the block allows comments,
        // within the result dates and while the period is in state 1 or 3
        if(mode == 207 && periodBlock.getCanComment() == 1 &&
                DateUtils.isBetweenDates(userPeriod.getDateStartResultDate(), userPeriod.getDateFinishResultDate()) &&
                (userPeriod.getState() == 1 || userPeriod.getState() == 3)) {

            // Without this listener the row does nothing on tap, so outside the conditions above
            // the comment is read-only.
            layoutEvaluator.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is prefilled with the comment currently shown and receives the
                    // block id and questions. Context must be a BaseActivity, otherwise this cast
                    // throws ClassCastException on tap.
                    DialogUtils.showCommentDialog((BaseActivity)context,true,
                            commentEvaluator.getText().toString(), StringUtils.getString(StringDecoder.decode(1526467585974531070L)),
                            StringUtils.getString(StringDecoder.decode(1526467564499694590L)), StringUtils.getString(StringDecoder.decode(1526467465715446782L)),listener,
                            periodBlock.getId(),periodBlock.getBlockQuestions());
                }
            });
        }

    }

}
