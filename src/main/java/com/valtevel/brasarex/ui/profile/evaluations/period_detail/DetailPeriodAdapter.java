/*
 * Shows one user's evaluation period as a RecyclerView list: a header row, one row per
 * PeriodBlock, an optional comments row and a closing buttons row. getItemCount and
 * getItemViewType derive that layout from the current UserPeriodComplete. onCreateViewHolder
 * inflates a holder for each of the four view types, and onBindViewHolder fills it, choosing which
 * icons, scores and listeners appear from evaluationType, readOnly and the period state. Block
 * rows record unanswered required questions, and the buttons row recomputes that flag over all
 * blocks before handing it to a PeriodButtonsController. onViewAttachedToWindow animates a block's
 * percentage bar when a row further down than any before attaches, and updatePeriod swaps the data
 * and resets the animation and question state before redrawing.
 */
package com.valtevel.brasarex.ui.profile.evaluations.period_detail;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valtevel.brasarex.R;
import com.valtevel.brasarex.beans.BlockQuestion;
import com.valtevel.brasarex.beans.PeriodBlock;
import com.valtevel.brasarex.beans.UserPeriodComplete;
import com.valtevel.brasarex.ui.profile.evaluations.period_detail.controllers.CommentsController;
import com.valtevel.brasarex.ui.profile.evaluations.period_detail.controllers.PeriodButtonsController;
import app.util.ImageLoader;
import com.valtevel.brasarex.utils.StringUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import obfuscation.strings.runtime.StringDecoder;

public class DetailPeriodAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Only 206, 207 and 210 are tested. Any other value follows the non-206 branch for score
     * visibility and shows none of the controls tied to 207 or 210.
     */
    private final int evaluationType;
    /**
     * When true, the header hides the document, evaluations and previous-evaluations icons
     * whatever the type or state.
     */
    private final boolean readOnly;
    /**
     * Attached to every clickable block row; the row's tag carries the block index so this one
     * listener can tell blocks apart.
     */
    private final View.OnClickListener blockClickListener;
    private final PeriodDetailListener listener;
    /**
     * Every count, view type and bound value is read from this, so it must only change together
     * with a notify call, as updatePeriod does.
     */
    private UserPeriodComplete period;
    private Context context;
    /**
     * Points at the controller made by the latest comments-row bind; each such bind replaces it.
     */
    private CommentsController commentsController;
    /**
     * Set while block rows are bound and recomputed from all blocks before it is passed to the
     * buttons row, so it does not depend on which block rows have been bound.
     */
    private boolean hasUnansweredQuestions = false;
    /**
     * Scratch flag reset at the start of each block-row bind and read by the warning check in that
     * same bind.
     */
    private boolean currentBlockUnanswered = false;
    /**
     * Highest adapter position whose bar has been scheduled to animate; -1 means none yet, so the
     * first block row at position 1 animates.
     */
    private int lastAnimatedPosition = -1;


    public DetailPeriodAdapter(
            Context context, UserPeriodComplete period, int evaluationType, boolean readOnly,
            View.OnClickListener blockClickListener, PeriodDetailListener listener) {
        this.context = context;
        this.period = period;
        this.evaluationType = evaluationType;
        this.readOnly = readOnly;
        this.blockClickListener = blockClickListener;
        this.listener = listener;
    }

    /**
     * Resets lastAnimatedPosition so every bar animates again and clears hasUnansweredQuestions,
     * then notifyDataSetChanged rebinds all rows from the new period.
     */
    public void updatePeriod(UserPeriodComplete period) {
        this.period = period;
        this.lastAnimatedPosition = -1;
        this.hasUnansweredQuestions = false;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The header and buttons rows give the base of 2. Example: 3 blocks and one non-empty
        // comment give 2 + 3 + 1 = 6 rows; without comments there are 5.
        int total = 2 + period.getPeriodBlocks().size();
        if (hasComments()) {
            total += 1;
        }
        return total;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the header at position 0 and type 1 the block rows at 1..n for n blocks. Type
        // 2 is the comments row at n + 1 when comments exist, and type 3 covers everything after.
        // Example with n = 3 and comments: position 4 gives 2 and position 5 gives 3; without
        // comments, position 4 gives 3.
        if (position == 0) {
            return 0;
        } else if (position <= period.getPeriodBlocks().size()) {
            return 1;
        } else if (isCommentsRow(position)) {
            return 2;
        } else {
            return 3;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder class, not the position, picks the branch, so each holder made in
        // onCreateViewHolder reaches its matching fill code.
        if (holder instanceof HeaderHolder) {
            HeaderHolder header = (HeaderHolder) holder;

            if (context != null) {
                // The photo request uses the application context; tapping the image hands the
                // image view and the same image value to the listener.
                ImageLoader.with(context.getApplicationContext()).load(period.getEvaluatedImage()).into(header.imageUser);
            }
            header.imageUser.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.showImage(header.imageUser, period.getEvaluatedImage());
                }
            });

            // The label text comes from StringUtils.getText; the score and maxScore lines that
            // follow put the period's score beside its maximum.
            header.totalScore.setText(StringUtils.getText(StringDecoder.decode(1526453064690103294L))
                    + StringDecoder.decode(1526453017445463038L));
            header.score.setText(period.getScore());
            header.maxScore.setText(StringDecoder.decode(1526453008855528446L) + period.getMaxScore());
            // Type 206 shows the score box only in states 2, 3, 4 and 7. Every other type also
            // shows it in state 1, each with its own stroke colour.
            if (evaluationType == 206) {
                if (period.getState() == 2 | period.getState() == 3 | period.getState() == 4
                        | period.getState() == 7) {
                    // mutate() gives this view its own copy of the background drawable, so the
                    // 5-pixel stroke is not shared with other views using the same drawable. The
                    // background must be a GradientDrawable or the cast throws.
                    header.layoutScore.setVisibility(View.VISIBLE);
                    ((GradientDrawable) header.layoutScore.getBackground().mutate()).setStroke(5, context
                            .getResources().getColor(R.color.my_evaluations_1));
                } else {
                    header.layoutScore.setVisibility(View.GONE);
                }
            } else {
                if (period.getState() == 1 | period.getState() == 2 | period.getState() == 3
                        | period.getState() == 4 | period.getState() == 7) {
                    header.layoutScore.setVisibility(View.VISIBLE);
                    ((GradientDrawable) header.layoutScore.getBackground().mutate()).setStroke(5, context
                            .getResources().getColor(R.color.other_evaluations_1));
                } else {
                    header.layoutScore.setVisibility(View.GONE);
                }
            }

            header.evaluation.setText(period.getEvaluationTitle());
            header.period.setText(period.getTitle());

            // The reviewer line needs both a non-empty reviewer name and type 207 or 210;
            // otherwise it is hidden.
            if ((!TextUtils.isEmpty(period.getReviewerName())) && (evaluationType == 207
                    || evaluationType == 210)) {
                header.reviewer.setVisibility(View.VISIBLE);
                header.reviewer.setText(StringUtils.getText(StringDecoder.decode(1526453000265593854L))
                        + StringDecoder.decode(1526452961610888190L) + period.getReviewerName());
            } else {
                header.reviewer.setVisibility(View.GONE);
            }

            header.evaluator.setText(StringUtils.getText(StringDecoder.decode(1526452948725986302L))
                    + StringDecoder.decode(1526452905776313342L) + period.getEvaluatorName());
            // getAskEvaluated of 0 picks the longer form with extra text after the evaluated
            // user's name; any other value shows only the label and the name.
            if (period.getAskEvaluated() == 0) {
                header.evaluated.setText(StringUtils.getText(StringDecoder.decode(1526452892891411454L))
                        + StringDecoder.decode(1526452849941738494L) + period.getEvaluatedName()
                        + StringDecoder.decode(1526452837056836606L)
                        + StringUtils.getText(StringDecoder.decode(1526452824171934718L))
                        + StringDecoder.decode(1526452742567556094L));
            } else {
                header.evaluated.setText(StringUtils.getText(StringDecoder.decode(1526452733977621502L))
                        + StringDecoder.decode(1526452691027948542L) + period.getEvaluatedName());
            }

            // The document icon needs a non-empty document value and a screen that is not
            // read-only; its listener is only attached in the visible branch.
            if (readOnly || TextUtils.isEmpty(period.getDocumentDpt())) {
                header.showDocument.setVisibility(View.GONE);
            } else {
                header.showDocument.setVisibility(View.VISIBLE);
                header.showDocument.setColorFilter(context.getResources().getColor(R.color.other_evaluations_1),
                        PorterDuff.Mode.SRC_ATOP);
                header.showDocument.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.showDocument(period.getDocumentDpt());
                    }
                });
            }

            // Example: type 210, not read-only, state 3 shows the icon; state 4 or type 206 hides
            // it.
            if (((evaluationType == 207
                    | evaluationType == 210)) && !readOnly && (
                    period.getState() == 1 | period.getState() == 2 |
                            period.getState() == 3 | period.getState() == 7)) {
                header.showEvaluations.setVisibility(View.VISIBLE);
                header.showEvaluations.setColorFilter(context.getResources().getColor(R.color.other_evaluations_1),
                        PorterDuff.Mode.SRC_ATOP);
                header.showEvaluations.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.showEvaluations();
                    }
                });
            } else {
                header.showEvaluations.setVisibility(View.GONE);
            }

            // Unlike showEvaluations, this ignores the state. The evaluation and evaluated ids are
            // passed to the listener as strings, together with the evaluated name.
            if (((evaluationType == 207
                    | evaluationType == 210)) && !readOnly) {
                header.previousEvaluations.setVisibility(View.VISIBLE);
                header.previousEvaluations.setColorFilter(context.getResources().getColor(R.color.other_evaluations_1),
                        PorterDuff.Mode.SRC_ATOP);
                header.previousEvaluations.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.showPreviousEvaluations(
                                String.valueOf(
                                        period.getEvaluationId()), String.valueOf(
                                        period.getEvaluatedId()
                                ), period.getEvaluatedName()
                        );
                    }
                });
            } else {
                header.previousEvaluations.setVisibility(View.GONE);
            }

            // Each state from 0 to 9 sets its own label and tints the status background. States 3
            // and 7 share one colour, as do 4 and 9, and 5 and 8. A state outside 0 to 9 matches
            // no case and leaves the text and tint already on the view.
            switch (period.getState()) {
                case 0:
                    header.status.setText(StringUtils.getText(StringDecoder.decode(1526452678143046654L)));
                    header.status.getBackground().setColorFilter(
                            context.getResources().getColor(R.color.blue), PorterDuff.Mode.SRC_ATOP
                    );
                    break;
                case 1:
                    header.status.setText(StringUtils.getText(StringDecoder.decode(1526452643783308286L)));
                    header.status.getBackground().setColorFilter(
                            context.getResources().getColor(R.color.turquoise), PorterDuff.Mode.SRC_ATOP
                    );
                    break;
                case 2:
                    header.status.setText(StringUtils.getText(StringDecoder.decode(1526452570768864254L)));
                    header.status.getBackground().setColorFilter(
                            context.getResources().getColor(R.color.orange), PorterDuff.Mode.SRC_ATOP
                    );
                    break;
                case 3:
                    header.status.setText(StringUtils.getText(StringDecoder.decode(1526452489164485630L)));
                    header.status.getBackground().setColorFilter(
                            context.getResources().getColor(R.color.my_evaluations_1),
                            PorterDuff.Mode.SRC_ATOP
                    );
                    break;
                case 4:
                    header.status.setText(StringUtils.getText(StringDecoder.decode(1526452407560107006L)));
                    header.status.getBackground().setColorFilter(
                            context.getResources().getColor(R.color.green), PorterDuff.Mode.SRC_ATOP
                    );
                    break;
                case 5:
                    header.status.setText(StringUtils.getText(StringDecoder.decode(1526452368905401342L)));
                    header.status.getBackground().setColorFilter(
                            context.getResources().getColor(R.color.red), PorterDuff.Mode.SRC_ATOP
                    );
                    break;
                case 6:
                    header.status.setText(StringUtils.getText(StringDecoder.decode(1526452325955728382L)));
                    header.status.getBackground().setColorFilter(
                            context.getResources().getColor(R.color.pink), PorterDuff.Mode.SRC_ATOP
                    );
                    break;
                case 7:
                    header.status.setText(StringUtils.getText(StringDecoder.decode(1526452295890957310L)));
                    header.status.getBackground().setColorFilter(
                            context.getResources().getColor(R.color.my_evaluations_1),
                            PorterDuff.Mode.SRC_ATOP
                    );
                    break;
                case 8:
                    header.status.setText(StringUtils.getText(StringDecoder.decode(1526452231466447870L)));
                    header.status.getBackground().setColorFilter(
                            context.getResources().getColor(R.color.red), PorterDuff.Mode.SRC_ATOP
                    );
                    break;
                case 9:
                    header.status.setText(StringUtils.getText(StringDecoder.decode(1526452141272134654L)));
                    header.status.getBackground().setColorFilter(
                            context.getResources().getColor(R.color.green), PorterDuff.Mode.SRC_ATOP
                    );
                    break;
            }
        } else if (holder instanceof ItemHolder) {
            // Block rows start at position 1, so position 3 maps to block index 2.
            final int blockPosition = position - 1;
            PeriodBlock block = period.getPeriodBlocks().get(blockPosition);
            ItemHolder item = (ItemHolder) holder;
            // The block index stored as the row's tag lets the shared blockClickListener find
            // which block was tapped.
            item.setTag(blockPosition);
            // A block with no questions stops being clickable once the period has left state 0,
            // unless the block has type 2, and its arrow is hidden too. Both branches set the
            // listener and the arrow, so a recycled row keeps nothing from its previous block.
            if ((block.getBlockQuestions().size() == 0) && period.getState() != 0 &&
                    block.getType() != 2) {
                item.getItemView().setOnClickListener(null);
                item.next.setVisibility(View.GONE);
            } else {
                item.getItemView().setOnClickListener(blockClickListener);
                item.next.setVisibility(View.VISIBLE);
            }

            item.block.setText(block.getTitle());
            // The question count is the size of the block's question list, followed by a label
            // from StringUtils.getText.
            item.questions.setText(
                    block.getBlockQuestions().size() + StringDecoder.decode(1526452051077821438L) + StringUtils
                            .getText(StringDecoder.decode(1526452042487886846L))
            );
            item.score.setText(block.getScore());
            item.maxScore.setText(StringDecoder.decode(1526451999538213886L) + block.getMaxScoreBlock());

            final float percentage;
            // Both strings are parsed as floats, so a non-numeric score or maximum throws
            // NumberFormatException. Example: "3" over "4" gives 0.75.
            float pct = Float.parseFloat(block.getScore()) / Float.parseFloat(block.getMaxScoreBlock());

            // Equal values force exactly 1. This also covers "0" over "0", where the division
            // gives NaN.
            if (Float.valueOf(block.getScore()).equals(Float.valueOf(block.getMaxScoreBlock()))) {
                pct = 1f;
            }
            percentage = pct;
            // Clearing first keeps a recycled row to a single bar, which onViewAttachedToWindow
            // expects as child 0.
            item.percentageContainer.removeAllViews();
            item.percentageContainer.addView(createPercentageBar(percentage));

            // The container background is a track in the same colour at alpha 25 of 255, with
            // every corner rounded by 50.
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(androidx.core.graphics.ColorUtils.setAlphaComponent(getPercentageColor(percentage), 25));
            drawable.setCornerRadii(
                    new float[]{50, 50, 50, 50, 50, 50, 50, 50}
            );
            item.percentageContainer.setBackground(drawable);

            // Same state rules as the header score box, except that outside type 206 a type-2
            // block also hides its score.
            if (evaluationType == 206) {
                if (period.getState() == 2 | period.getState() == 3 | period.getState() == 4
                        | period.getState() == 7) {
                    item.layoutScore.setVisibility(View.VISIBLE);
                } else {
                    item.layoutScore.setVisibility(View.GONE);
                }
            } else {
                if (period.getState() == 1 | period.getState() == 2 | period.getState() == 3
                        | period.getState() == 4 | period.getState() == 7) {
                    if (block.getType() != 2) {
                        item.layoutScore.setVisibility(View.VISIBLE);
                    } else {
                        item.layoutScore.setVisibility(View.GONE);
                    }
                } else {
                    item.layoutScore.setVisibility(View.GONE);
                }
            }

            // The goal icon needs type 207, state 1 and a block that has not reached its expected
            // value.
            if (!block.reachExpectedValue() && evaluationType == 207 && period.getState() == 1) {
                item.goals.setVisibility(View.VISIBLE);
            } else {
                item.goals.setVisibility(View.GONE);
            }

            // The edit icon needs type 207, state 0 and a block whose getCanEdit is 1.
            if ((block.getCanEdit() == 1) && evaluationType == 207 && period.getState() == 0) {
                item.edit.setVisibility(View.VISIBLE);
            } else {
                item.edit.setVisibility(View.GONE);
            }

            // A question counts as unanswered when getSelectedOptionId is -1 and it is not
            // optional; type-2 blocks never count. The first hit stops the loop and also raises
            // the adapter-wide hasUnansweredQuestions.
            currentBlockUnanswered = false;
            for (BlockQuestion blockQuestion : block.getBlockQuestions()) {
                if (blockQuestion.getSelectedOptionId() == -1 && !blockQuestion.isOptional() && block.getType() !=
                        2) {
                    currentBlockUnanswered = true;
                    hasUnansweredQuestions = true;
                    break;
                }
            }

            // The warning icon needs type 207, state 1 and an unanswered required question in this
            // block.
            if ((evaluationType == 207 && period.getState() == 1 &&
                    currentBlockUnanswered && block.getType() != 2)) {
                item.warning.setVisibility(View.VISIBLE);
            } else {
                item.warning.setVisibility(View.GONE);
            }

            // The three icon listeners only show a short Toast, and they are attached whether or
            // not the icon is visible.
            item.goals.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(
                            DetailPeriodAdapter.this.context,
                            StringUtils.getText(StringDecoder.decode(1526453172064285694L)), Toast.LENGTH_SHORT).show();
                }
            });

            item.edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(
                            DetailPeriodAdapter.this.context,
                            StringUtils.getText(StringDecoder.decode(1526453279438468094L)), Toast.LENGTH_SHORT).show();
                }
            });

            item.warning.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(
                            DetailPeriodAdapter.this.context,
                            StringUtils.getText(StringDecoder.decode(1526451900753966078L)), Toast.LENGTH_SHORT).show();
                }
            });

            item.goals.setColorFilter(
                    context.getResources().getColor(R.color.orange), PorterDuff.Mode.SRC_ATOP);
            item.edit.setColorFilter(context.getResources().getColor(R.color.blue), PorterDuff.Mode.SRC_ATOP);
            item.warning.setColorFilter(
                    context.getResources().getColor(R.color.orange), PorterDuff.Mode.SRC_ATOP);
            item.next.setColorFilter(
                    context.getResources().getColor(R.color.black30), PorterDuff.Mode.SRC_ATOP);
        } else if (holder instanceof CommentsHolder) {
            CommentsHolder commentsHolder = (CommentsHolder) holder;
            // Each bind builds a fresh CommentsController from the current period and replaces
            // whatever the container held.
            commentsHolder.container.removeAllViews();
            commentsController = new CommentsController(context, period, commentsHolder);
            commentsHolder.container.addView(commentsController);
        } else if (holder instanceof ButtonsHolder) {
            ButtonsHolder buttonsHolder = (ButtonsHolder) holder;
            // Clearing first means a rebind shows only the new controller.
            buttonsHolder.container.removeAllViews();
            // hasUnansweredQuestions is recomputed from every block here, whatever rows are bound.
            hasUnansweredQuestions = anyBlockUnanswered();
            // The controller receives the flag as a value, so it reflects the period at bind time;
            // after updatePeriod the rebind passes a fresh value.
            PeriodButtonsController buttonsController = new PeriodButtonsController(
                    context, period, evaluationType, hasUnansweredQuestions, listener);
            buttonsHolder.container.addView(buttonsController);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types 2 and 3 inflate the same container layout and differ only in the holder class that
        // onBindViewHolder branches on.
        if (viewType == 0) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.header_period, parent, false);
            return new HeaderHolder(v);
        } else if (viewType == 2) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.period_container_view, parent, false);
            return new CommentsHolder(v);
        } else if (viewType == 3) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.period_container_view, parent, false);
            return new ButtonsHolder(v);
        } else if (viewType == 1) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_block, parent, false);
            return new ItemHolder(v);
        } else {
            // View types come only from getItemViewType, which returns 0 to 3, so this branch is
            // not reached.
            return null;
        }
    }

    /**
     * Position n + 1 is the comments row only when some comment is non-empty; otherwise that
     * position is the buttons row.
     */
    private boolean isCommentsRow(int position) {
        return position == 1 + period.getPeriodBlocks().size() && hasComments();
    }

    /**
     * Same test as the block-row loop, but run over every block, so the result does not depend on
     * which rows have been bound.
     */
    private boolean anyBlockUnanswered() {
        for (PeriodBlock block : period.getPeriodBlocks()) {
            for (BlockQuestion blockQuestion : block.getBlockQuestions()) {
                if (blockQuestion.getSelectedOptionId() == -1 && !blockQuestion.isOptional() && block.getType() !=
                        2) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Only block rows have a percentage bar to hide or animate.
        if (holder instanceof ItemHolder) {
            final ItemHolder item = (ItemHolder) holder;
            // Child 0 is the bar added by onBindViewHolder, which runs before the view is
            // attached.
            final LinearLayout layout = (LinearLayout) item.percentageContainer.getChildAt(0);

            layout.setVisibility(View.INVISIBLE);
            // A row animates only when its position is past lastAnimatedPosition, so scrolling
            // back up shows the bar at once. Example: after positions 1 to 4 have animated,
            // reattaching position 2 only makes its bar visible.
            if (item.getPosition() > lastAnimatedPosition) {
                // After 200 ms the bar becomes visible and an ObjectAnimator on a
                // LinearLayoutWeightTarget runs from 0 to the bar's layout weight over 400 ms with
                // a decelerating curve.
                layout.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        layout.setVisibility(View.VISIBLE);

                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) layout.getLayoutParams();
                        ObjectAnimator anim = ObjectAnimator.ofFloat(new LinearLayoutWeightTarget(layout),
                                StringDecoder.decode(1526458261600531454L), 0f, lp.weight);
                        anim.setDuration(400);
                        anim.setInterpolator(new DecelerateInterpolator());
                        anim.start();
                    }
                }, 200);
                // Recorded right away, not after the delay, so reattaching the same position
                // before the delay ends does not schedule a second animation.
                lastAnimatedPosition = item.getPosition();
            } else {
                layout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * A width of 0 plus a layout weight equal to the percentage lets the LinearLayout parent size
     * the bar from that weight.
     */
    private LinearLayout createPercentageBar(float weight) {
        LinearLayout layout = new LinearLayout(context);
        layout.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, weight));
        layout.setOrientation(LinearLayout.HORIZONTAL);

        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(getPercentageColor(weight));
        // GradientDrawable radii run top-left, top-right, bottom-right, bottom-left, two values
        // each. A partial bar rounds only its left end so its right edge stays square, while a bar
        // at 1 or more rounds both ends.
        if (weight < 1) {
            drawable.setCornerRadii(
                    new float[]{50, 50, 0, 0, 0, 0, 50, 50}
            );
        } else {
            drawable.setCornerRadii(
                    new float[]{50, 50, 50, 50, 50, 50, 50, 50}
            );
        }
        layout.setBackground(drawable);
        return layout;
    }

    /**
     * Any one non-empty comment from evaluator, evaluated or reviewer adds the comments row;
     * TextUtils.isEmpty treats null and empty alike.
     */
    private boolean hasComments() {
        return !TextUtils.isEmpty(period.getEvaluatorComment()) || !TextUtils
                .isEmpty(period.getEvaluatedComment()) || !TextUtils.isEmpty(period
                .getReviewerComment());
    }

    @SuppressWarnings("UnusedParameters")
    private int getPercentageColor(float percentage) {
        return context.getResources().getColor(R.color.green);
    }

    /**
     * The fields are filled by ButterKnife.bind in the constructor and read by the header branch
     * of onBindViewHolder.
     */
    public static class HeaderHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.image_user)
        CircleImageView imageUser;
        @BindView(R.id.layout_score)
        LinearLayout layoutScore;
        @BindView(R.id.total_score)
        TextView totalScore;
        @BindView(R.id.score)
        TextView score;
        @BindView(R.id.max_score)
        TextView maxScore;
        @BindView(R.id.evaluation)
        TextView evaluation;
        @BindView(R.id.period)
        TextView period;
        @BindView(R.id.reviewer)
        TextView reviewer;
        @BindView(R.id.evaluator)
        TextView evaluator;
        @BindView(R.id.evaluated)
        TextView evaluated;
        @BindView(R.id.status)
        TextView status;
        @BindView(R.id.show_document)
        ImageView showDocument;
        @BindView(R.id.show_evaluations)
        ImageView showEvaluations;
        @BindView(R.id.previous_evaluations)
        ImageView previousEvaluations;

        public HeaderHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Besides the bound views, this keeps the row view for the click listener and the block-index
     * tag.
     */
    public static class ItemHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.block)
        TextView block;
        @BindView(R.id.questions)
        TextView questions;
        @BindView(R.id.layout_score)
        LinearLayout layoutScore;
        @BindView(R.id.score)
        TextView score;
        @BindView(R.id.max_score)
        TextView maxScore;
        @BindView(R.id.percentage_container)
        LinearLayout percentageContainer;
        @BindView(R.id.goals)
        ImageView goals;
        @BindView(R.id.edit)
        ImageView edit;
        @BindView(R.id.warning)
        ImageView warning;
        @BindView(R.id.next)
        ImageView next;

        /**
         * Same view as the inherited itemView; setTag and getItemView go through this reference.
         */
        private final View itemView;

        public ItemHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            ButterKnife.bind(this, itemView);
        }

        public void setTag(Object tag) {
            itemView.setTag(tag);
        }

        public View getItemView() {
            return itemView;
        }
    }

    /**
     * Wraps a view for the bar's ObjectAnimator. The constructor accepts only views whose layout
     * params are LinearLayout.LayoutParams and throws IllegalArgumentException otherwise.
     */
    public class LinearLayoutWeightTarget {

        public LinearLayoutWeightTarget(View view) {
            super();
            if (!(view.getLayoutParams() instanceof LinearLayout.LayoutParams)) {
                throw new IllegalArgumentException(StringDecoder.decode(1526460035422024702L));
            }
        }

    }

    /**
     * Holds the container that receives a new CommentsController on each bind.
     */
    public static class CommentsHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.container)
        FrameLayout container;

        public CommentsHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    /**
     * Holds the container that receives a new PeriodButtonsController on each bind.
     */
    public static class ButtonsHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.container)
        FrameLayout container;

        public ButtonsHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }
}
