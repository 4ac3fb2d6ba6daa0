/*
 * Shows a list of ReviewerPeriod entries in a RecyclerView, with one item_review_evaluation row
 * each. onCreateViewHolder inflates the row and attaches the single click listener passed in.
 * onBindViewHolder fills the row's texts and status colour from the period at that position and
 * tags the row with that period. The adapter keeps the caller's list by reference, and setData
 * swaps in a new list and asks the RecyclerView to rebind everything.
 */
package com.valtevel.brasarex.ui.profile.evaluations.evaluations_review;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.balearia.bebalearia.R;
import com.valtevel.brasarex.beans.ReviewerPeriod;
import com.valtevel.brasarex.utils.StringUtils;
import obfuscated.strings.runtime.StringDecoder;

import java.util.ArrayList;

public class EvaluationsReviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * Shared by every row; it receives the clicked row view, whose tag holds that row's period.
   */
  private final View.OnClickListener clickListener;
  private Context context;
  /**
   * Must be non-null, because getItemCount and onBindViewHolder use it without a check.
   */
  private ArrayList<ReviewerPeriod> periods;

  public EvaluationsReviewAdapter(Context context, ArrayList<ReviewerPeriod> periods,
                                  View.OnClickListener listener) {
    this.context = context;
    this.periods = periods;
    this.clickListener = listener;
  }

  @Override
  public int getItemCount() {
    return periods.size();
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    ReviewerPeriod period = periods.get(position);
    // The cast holds because onCreateViewHolder creates only ItemHolder instances.
    EvaluationsReviewAdapter.ItemHolder itemHolder = (EvaluationsReviewAdapter.ItemHolder) holder;

    // Set on every bind rather than at creation, because a holder is reused for other positions
    // and the tag must follow the period currently shown.
    itemHolder.setTag(period);

    itemHolder.evaluation.setText(period.getTitleEvaluation());
    itemHolder.period.setText(period.getTitle());
    // Label from StringDecoder.decode, normalized, then a second decoded piece that is not
    // normalized, then the name.
    itemHolder.evaluator.setText(StringUtils.normalize(StringDecoder.decode(1526468947479163902L)) +
        StringDecoder.decode(1526468904529490942L) + period.getEvaluatorName());
    itemHolder.evaluated.setText(StringUtils.normalize(StringDecoder.decode(1526468891644589054L)) +
        StringDecoder.decode(1526468848694916094L) + period.getEvaluatedName());

    // Tints the arrow icon with black30; SRC_ATOP paints only over the image's own pixels, so its
    // shape is kept.
    itemHolder.next.setColorFilter(
        context.getResources().getColor(R.color.black30),
        PorterDuff.Mode.SRC_ATOP);

    // Each state from 0 to 9 picks a label and a colour, and some colours repeat: for example,
    // states 4 and 9 both use green, and states 5 and 8 both use red. A state outside that range
    // matches no case and leaves the status view as it was.
    switch (period.getState()) {
      case 0:
        itemHolder.status.setText(StringUtils.normalize(StringDecoder.decode(1526468835810014206L)));
        itemHolder.status.setTextColor(context.getResources().getColor(R.color.blue));
        break;
      case 1:
        itemHolder.status.setText(StringUtils.normalize(StringDecoder.decode(1526468801450275838L)));
        itemHolder.status.setTextColor(context.getResources().getColor(R.color.turquoise));
        break;
      case 2:
        itemHolder.status.setText(StringUtils.normalize(StringDecoder.decode(1526468728435831806L)));
        itemHolder.status.setTextColor(context.getResources().getColor(R.color.orange));
        break;
      case 3:
        itemHolder.status.setText(StringUtils.normalize(StringDecoder.decode(1526468646831453182L)));
        itemHolder.status.setTextColor(context.getResources().getColor(R.color.my_evaluations_1));
        break;
      case 4:
        itemHolder.status.setText(StringUtils.normalize(StringDecoder.decode(1526468565227074558L)));
        itemHolder.status.setTextColor(context.getResources().getColor(R.color.green));
        break;
      case 5:
        itemHolder.status.setText(StringUtils.normalize(StringDecoder.decode(1526468526572368894L)));
        itemHolder.status.setTextColor(context.getResources().getColor(R.color.red));
        break;
      case 6:
        itemHolder.status.setText(StringUtils.normalize(StringDecoder.decode(1526468483622695934L)));
        itemHolder.status.setTextColor(context.getResources().getColor(R.color.pink));
        break;
      case 7:
        itemHolder.status.setText(StringUtils.normalize(StringDecoder.decode(1526468453557924862L)));
        itemHolder.status.setTextColor(context.getResources().getColor(R.color.my_evaluations_1));
        break;
      case 8:
        itemHolder.status.setText(StringUtils.normalize(StringDecoder.decode(1526468389133415422L)));
        itemHolder.status.setTextColor(context.getResources().getColor(R.color.red));
        break;
      case 9:
        itemHolder.status.setText(StringUtils.normalize(StringDecoder.decode(1526468298939102206L)));
        itemHolder.status.setTextColor(context.getResources().getColor(R.color.green));
        break;
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // attachToRoot is false because the RecyclerView adds the row itself; passing parent still
    // lets the layout params from the XML apply.
    final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_review_evaluation, parent, false);
    view.setOnClickListener(clickListener);
    return new EvaluationsReviewAdapter.ItemHolder(view);
  }

  public void setData(ArrayList<ReviewerPeriod> periods) {
    this.periods = periods;
    // Rebinds every visible row, because the adapter cannot tell which items changed.
    notifyDataSetChanged();
  }

  public static class ItemHolder extends RecyclerView.ViewHolder {
    private final View rootView;
    @BindView(R.id.evaluation)
    TextView evaluation;
    @BindView(R.id.period)
    TextView period;
    @BindView(R.id.evaluator)
    TextView evaluator;
    @BindView(R.id.evaluated)
    TextView evaluated;
    @BindView(R.id.status)
    TextView status;
    @BindView(R.id.next)
    ImageView next;

    public ItemHolder(View itemView) {
      super(itemView);
      this.rootView = itemView;
      ButterKnife.bind(this, itemView);
    }

    /**
     * Stores the value on the row root, which is also the view that the click listener was set on.
     */
    public void setTag(Object tag) {
      rootView.setTag(tag);
    }
  }

}
