/*
 * A question row with a title, an optional description, thumb-up and thumb-down icons, and an
 * options icon. bind fills the row from a BlockQuestion. When the status, date and state rules
 * allow it, bind attaches click handlers that write the answer straight into the question's
 * selected option id: 1 for up, 0 for down, -1 for none. setValueResponse paints a stored answer.
 * The options icon opens a popup whose edit and delete entries call back into the QuestionActions
 * given to bind, so bind must run before any click.
 */
package app.ui.question;

import app.popup.PopupOptionType;

import app.question.QuestionView;

import app.databinding.BinaryQuestionBinding;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.DateUtils;
import app.util.LocalizedStrings;

import com.valtevel.brasarex.R;
import com.valtevel.brasarex.beans.BlockQuestion;
import com.valtevel.brasarex.beans.PeriodBlock;
import com.valtevel.brasarex.beans.PopupOption;
import com.valtevel.brasarex.beans.UserPeriodComplete;

import app.period.QuestionActions;

import java.util.ArrayList;

import app.options.OptionsPopup;
import app.options.PopupOptionItem;

public class BinaryQuestionView extends LinearLayout implements QuestionView {

    private final BinaryQuestionViews views;
    /**
     * Constructor context, used for colors and drawables in bind and setValueResponse.
     */
    private final Context context;
    private BlockQuestion question;
    private QuestionActions actions;

    public BinaryQuestionView(Context context) {
        super(context);
        final BinaryQuestionBinding binding = BinaryQuestionBinding.inflate(
                (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE),
                this,
                true);
        this.context = context;
        this.views = new BinaryQuestionViews(binding);

    }

    /**
     * The popup's bundle is ignored; only the question reaches the actions stored by bind, as in
     * onDeleteQuestion.
     */
    private void onEditQuestion(BlockQuestion question, Bundle extras) {
        actions.editQuestion(question);
    }

    private void onDeleteQuestion(BlockQuestion question, Bundle bundle) {
        actions.deleteQuestion(question);
    }

    /**
     * The popup is anchored to the options icon rather than the passed view; here both are the
     * same view.
     */
    private void onOptionsClick(BlockQuestion question, View v) {
        showOptionsMenu(views.editIcon, question);
    }

    /**
     * Casts the context to Activity, so the view must be built with an Activity context for the
     * menu to open.
     */
    private void showPopup(ArrayList<PopupOptionItem> items, View v) {
        OptionsPopup popup = new OptionsPopup((Activity) getContext(), v);
        popup.show(items);
    }

    @Override
    public void bind(final UserPeriodComplete periodComplete, PeriodBlock periodBlock, BlockQuestion question, int userStatus, QuestionActions actions) {
        this.question = question;
        this.actions = actions;
        views.title.setText(question.getTitle());

        if (!TextUtils.isEmpty(question.getDescription())) {
            views.description.setVisibility(VISIBLE);
            String description = "";
            // For blocks of type 2, the description is prefixed with the localized
            // EVALUATION_BLOCK label, ": ", the title of the block found by getBlockReference, and
            // a newline.
            if (periodBlock.getType() == 2) {
                PeriodBlock block = periodComplete.findPeriodBlockById(question.getBlockReference());
                description += LocalizedStrings.get("EVALUATION_BLOCK") + ": " + block.getTitle() + "\n";
            }
            description += question.getDescription();
            views.description.setText(description);
        } else {
            views.description.setVisibility(GONE);
        }

        // Icons are tinted green and red and start dimmed at 0.5 alpha, which is the look they
        // keep when answering is closed.
        views.thumbUpIcon.setColorFilter(context.getResources().getColor(R.color.turquoise_green), PorterDuff.Mode.SRC_ATOP);
        views.thumbDownIcon.setColorFilter(context.getResources().getColor(R.color.red), PorterDuff.Mode.SRC_ATOP);

        views.thumbDownIcon.setAlpha(0.5F);
        views.thumbUpIcon.setAlpha(0.5F);

        // General optional text
        if (question.isOptional()) {
            views.optionalLabel.setVisibility(VISIBLE);
            String optionText = "(" + LocalizedStrings.get("OPTIONAL") + ")";
            views.optionalLabel.setText(optionText);
        } else {
            views.optionalLabel.setVisibility(GONE);
        }

        // Options
        if (userStatus == 207 && periodBlock.getCanEdit() == 1 && question.isCustom()) {
            // Shown only for status 207, an editable block and a custom question. The else branch
            // clears the listener so a handler from an earlier bind cannot fire.
            views.editIcon.setVisibility(VISIBLE);
            views.editIcon.setColorFilter(getResources().getColor(R.color.grey_dark), PorterDuff.Mode.SRC_ATOP);
            views.editIcon.setOnClickListener(v -> onOptionsClick(question, v));
        } else {
            views.editIcon.setVisibility(GONE);
            views.editIcon.setOnClickListener(null);
        }

        // Answering is open only for status 207, within the result date range, in state 1 or 3,
        // and outside type-2 blocks. Otherwise no handlers are attached here and both icons stay
        // dimmed.
        if (userStatus == 207 && DateUtils.isNowBetween(periodComplete.getDateStartResultDate(), periodComplete.getDateFinishResultDate())
                && (periodComplete.getState() == 1 || periodComplete.getState() == 3)
                && periodBlock.getType() != 2) {
            // Open answering starts both icons at full alpha; a later setValueResponse may dim one
            // of them.
            resetOptionAlpha();

            views.thumbUpIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A second tap on up clears the answer to -1 and restores both outline icons
                    // at full alpha. Otherwise up becomes 1 and is filled, while down goes back to
                    // its outline and is dimmed to 0.5.
                    if (question.getSelectedOptionId() == 1) {
                        question.setSelectedOptionId(-1);
                        views.thumbUpIcon.setImageResource(R.drawable.ico_como_fondo_verde_azulado);
                        views.thumbUpIcon.setAlpha(1.0F);
                        views.thumbDownIcon.setImageResource(R.drawable.ico_no_me_como_rojo);
                        views.thumbDownIcon.setAlpha(1.0F);
                    } else {
                        question.setSelectedOptionId(1);
                        views.thumbUpIcon.setImageResource(R.drawable.ico_como_filled);
                        views.thumbUpIcon.setAlpha(1.0F);
                        views.thumbDownIcon.setImageResource(R.drawable.ico_no_me_como_rojo);
                        views.thumbDownIcon.setAlpha(0.5F);
                    }

                }
            });

            views.thumbDownIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Mirrors the up handler with 0 as the value: a second tap on down clears the
                    // answer to -1 and undims both icons.
                    if (question.getSelectedOptionId() == 0) {
                        question.setSelectedOptionId(-1);
                        views.thumbDownIcon.setImageResource(R.drawable.ico_no_me_como_rojo);
                        views.thumbDownIcon.setAlpha(1.0F);
                        views.thumbUpIcon.setImageResource(R.drawable.ico_como_fondo_verde_azulado);
                        views.thumbUpIcon.setAlpha(1.0F);
                    } else {
                        question.setSelectedOptionId(0);
                        views.thumbDownIcon.setImageResource(R.drawable.ico_no_me_como_filled);
                        views.thumbDownIcon.setAlpha(1.0F);
                        views.thumbUpIcon.setImageResource(R.drawable.ico_como_fondo_verde_azulado);
                        views.thumbUpIcon.setAlpha(0.5F);
                    }

                }
            });

        }
    }

    /**
     * Sets both icons to full alpha; bind calls it when answering is open.
     */
    public void resetOptionAlpha() {
        views.thumbDownIcon.setAlpha(1.0F);
        views.thumbUpIcon.setAlpha(1.0F);

    }

    public BlockQuestion getQuestion() {
        return question;
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * Any value other than 1 or -1 is shown as thumb down; -1 for no answer keeps the unanswered look.
     */
    @Override
    public void setValueResponse(double value) {
        // Only the chosen icon's image changes; the other is just dimmed and keeps its current
        // image. For example, value 1 fills up at alpha 1 and sets down to 0.5.
        if (value == 1) {
            views.thumbUpIcon.setImageDrawable(androidx.core.content.res.ResourcesCompat.getDrawable(context.getResources(), R.drawable.ico_como_filled, null));
            views.thumbUpIcon.setAlpha(1.0F);
            views.thumbDownIcon.setAlpha(0.5F);
        } else if (value != -1) {
            views.thumbDownIcon.setImageDrawable(androidx.core.content.res.ResourcesCompat.getDrawable(context.getResources(), R.drawable.ico_no_me_como_filled, null));
            views.thumbDownIcon.setAlpha(1.0F);
            views.thumbUpIcon.setAlpha(0.5F);
        }
    }

    /**
     * Builds two popup entries, edit in grey and delete, each calling back with the given
     * question; v is the anchor.
     */
    public void showOptionsMenu(View v, final BlockQuestion question) {
        ArrayList<PopupOptionItem> options = new ArrayList<>();

        PopupOptionItem editOption = new PopupOptionItem(new PopupOption(PopupOptionType.OPTION_DEFAULT, LocalizedStrings.get("EDIT"), String.valueOf(R.drawable.ico_lapiz_fondo_gris), "", getResources().getColor(R.color.grey_dark)), PopupOptionType.OPTION_DEFAULT, null, bundle -> onEditQuestion(question, bundle));
        options.add(editOption);

        PopupOptionItem deleteOption = new PopupOptionItem(new PopupOption(PopupOptionType.OPTION_DELETE, LocalizedStrings.get("DELETE"), String.valueOf(R.drawable.ico_papelera), "", R.color.red), PopupOptionType.OPTION_DELETE, null, bundle -> onDeleteQuestion(question, bundle));
        options.add(deleteOption);

        showPopup(options, v);
    }

    /**
     * Holder for the binding's six views, copied once in the constructor so bind and the handlers
     * can use short names.
     */
    public static class BinaryQuestionViews {
        TextView title;
        TextView description;
        TextView optionalLabel;
        ImageView editIcon;
        ImageView thumbUpIcon;
        ImageView thumbDownIcon;

        public BinaryQuestionViews(BinaryQuestionBinding binding) {
            this.title = binding.textTitle;
            this.description = binding.textDescription;
            this.optionalLabel = binding.textOptional;
            this.editIcon = binding.imageOptions;
            this.thumbUpIcon = binding.imageLike;
            this.thumbDownIcon = binding.imageDislike;
        }
    }

}
