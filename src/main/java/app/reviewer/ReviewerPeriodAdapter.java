/*
 * Shows ReviewerPeriod items in a RecyclerView, one row per period with its titles, evaluator and
 * evaluated names, and a state label whose text and colour come from the period's numeric state.
 * Each row's root view carries its period as a tag and all rows share one click listener, so the
 * listener can read the clicked period from the view's tag. setData swaps the list and redraws
 * every row.
 */
package app.reviewer;

import databinding.ReviewerPeriodItemBinding;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valtevel.brasarex.R;
import com.valtevel.brasarex.beans.ReviewerPeriod;

import app.util.LocalizedStrings;

import java.util.ArrayList;

/**
 * The raw list holds ReviewerPeriod objects; onBindViewHolder casts each one.
 */
public class ReviewerPeriodAdapter extends RecyclerView.Adapter {
    private final Context context;
    private final View.OnClickListener onItemClick;
    /**
     * Must not be null, since getItemCount calls size on it.
     */
    private ArrayList periods;

    public ReviewerPeriodAdapter(Context context, ArrayList periods, View.OnClickListener onItemClick) {
        this.context = context;
        this.periods = periods;
        this.onItemClick = onItemClick;
    }

    @Override
    public int getItemCount() {
        return periods.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ReviewerPeriod period = (ReviewerPeriod) periods.get(position);

        ViewHolder itemHolder = (ViewHolder) holder;
        // The tag is reset on every bind because holders are recycled, so it always matches the
        // period currently shown in that row.
        itemHolder.setTag(period);

        itemHolder.evaluationTitleView.setText(period.getTitleEvaluation());
        itemHolder.titleView.setText(period.getTitle());
        itemHolder.evaluatorView.setText(LocalizedStrings.get("EVALUATOR") + ": " + period.getEvaluatorName());
        itemHolder.evaluatedView.setText(LocalizedStrings.get("EVALUATED") + ": " + period.getEvaluatedName());

        // Every row's icon is tinted green whatever its state; SRC_ATOP keeps the icon's shape and
        // replaces its colour.
        itemHolder.iconView.setColorFilter(context.getResources().getColor(R.color.green), android.graphics.PorterDuff.Mode.SRC_ATOP);

        // States 0 to 9 each set a label and colour. Any other value leaves the label text and
        // colour from whatever row this recycled holder showed before.
        switch (period.getState()) {
            case 0:
                itemHolder.stateView.setText(LocalizedStrings.get("EDITION"));
                itemHolder.stateView.setTextColor(context.getResources().getColor(R.color.disabled_text));
                break;
            case 1:
                itemHolder.stateView.setText(LocalizedStrings.get("EVALUATION_STATE"));
                itemHolder.stateView.setTextColor(context.getResources().getColor(R.color.orange));
                break;
            case 2:
                itemHolder.stateView.setText(LocalizedStrings.get("EVALUATED_REVISION"));
                itemHolder.stateView.setTextColor(context.getResources().getColor(R.color.menu_text_color));
                break;
            case 3:
                itemHolder.stateView.setText(LocalizedStrings.get("EVALUATOR_REVISION"));
                itemHolder.stateView.setTextColor(context.getResources().getColor(R.color.purple));
                break;
            case 4:
                itemHolder.stateView.setText(LocalizedStrings.get("FINISHED"));
                itemHolder.stateView.setTextColor(context.getResources().getColor(R.color.fragment_pager_indicator_selected));
                break;
            case 5:
                itemHolder.stateView.setText(LocalizedStrings.get("CANCELLED"));
                itemHolder.stateView.setTextColor(context.getResources().getColor(R.color.default_text_color_red));
                break;
            case 6:
                itemHolder.stateView.setText(LocalizedStrings.get("ACTIVE"));
                itemHolder.stateView.setTextColor(context.getResources().getColor(R.color.green_dark));
                break;
            case 7:
                itemHolder.stateView.setText(LocalizedStrings.get("SENT_TO_REVIEW"));
                itemHolder.stateView.setTextColor(context.getResources().getColor(R.color.purple));
                break;
            case 8:
                itemHolder.stateView.setText(LocalizedStrings.get("REJECTED_BY_REVIEWER"));
                itemHolder.stateView.setTextColor(context.getResources().getColor(R.color.default_text_color_red));
                break;
            case 9:
                itemHolder.stateView.setText(LocalizedStrings.get("ACCEPTED_BY_REVIEWER"));
                itemHolder.stateView.setTextColor(context.getResources().getColor(R.color.fragment_pager_indicator_selected));
                break;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ReviewerPeriodItemBinding binding = ReviewerPeriodItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        // The shared listener is attached once per created view, not on each bind.
        binding.getRoot().setOnClickListener(onItemClick);

        return new ViewHolder(binding);
    }

    /**
     * notifyDataSetChanged rebinds all rows, since no finer change is reported.
     */
    public void setData(ArrayList periods) {
        this.periods = periods;
        notifyDataSetChanged();
    }

    /**
     * Keeps the row's views so each bind skips looking them up again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final View rootView;
        TextView evaluationTitleView;
        TextView titleView;
        TextView evaluatorView;
        TextView evaluatedView;
        TextView stateView;
        ImageView iconView;

        public ViewHolder(ReviewerPeriodItemBinding binding) {
            super(binding.getRoot());
            rootView = binding.getRoot();
            evaluationTitleView = binding.textTitleEvaluation;
            titleView = binding.textTitle;
            evaluatorView = binding.textEvaluator;
            evaluatedView = binding.textEvaluated;
            stateView = binding.textState;
            iconView = binding.imageIcon;
        }

        /**
         * Puts the object on the row's root view, the same view the click listener receives.
         */
        public void setTag(Object object) {
            rootView.setTag(object);
        }
    }
}
