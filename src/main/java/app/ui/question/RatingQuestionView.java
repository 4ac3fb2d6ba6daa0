/*
 * A question row answered on a five-step scale, where each step is an icon with its own color and
 * an outline and a filled image. bind fills the title, description and optional label, resets
 * every icon to its dimmed outline, and attaches one handler per step when answering is open. Each
 * handler builds its filled icon and color and calls selectOption, which resets all icons and then
 * either clears the answer or stores the step's value from VALUES and highlights that icon.
 * setValueResponse highlights a stored value. The options icon opens an edit and delete popup that
 * calls into the QuestionActions given to bind, so bind must run before any click.
 */
package app.ui.question;

import app.popup.PopupOptionType;

import app.question.QuestionView;

import app.databinding.RatingQuestionBinding;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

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

public class RatingQuestionView extends LinearLayout implements QuestionView {
    private QuestionActions actions;
    /**
     * Set once in the constructor through initBinding.
     */
    private RatingQuestionBinding binding;
    private BlockQuestion question;

    // Response value stored for each option, in view order
    private static final double[] VALUES = {0f, 0.25f, 0.5f, 0.75f, 1.0f};

    public RatingQuestionView(Context context) {
        super(context);
        initBinding();
    }

    /**
     * The popup's bundle is ignored here and in onDeleteQuestion; both use the actions stored by
     * bind.
     */
    private void onEditQuestion(BlockQuestion question, Bundle bundle) {
        actions.editQuestion(question);
    }

    private void onDeleteQuestion(BlockQuestion question, Bundle bundle) {
        actions.deleteQuestion(question);
    }

    private void onOptionsClick(final BlockQuestion question, View v) {
        showOptionsMenu(binding.imageOptions, question);
    }

    /**
     * The five step handlers differ only in index, view, filled icon and color. The index selects
     * the value from VALUES, so index 0 stores 0.0 and index 4 stores 1.0.
     */
    private void onScaleZeroClick(View v) {
        int color = getContext().getResources().getColor(R.color.red);
        Drawable icon = androidx.core.content.res.ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.ico_escala_rating_0_red_filled, null);
        selectOption(0, binding.imageRating0, icon, color);
    }

    private void onScaleQuarterClick(View v) {
        int color = getContext().getResources().getColor(R.color.orange);
        Drawable icon = androidx.core.content.res.ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.ico_no_me_como_filled, null);
        selectOption(1, binding.imageRating1, icon, color);
    }

    private void onScaleHalfClick(View v) {
        int color = getContext().getResources().getColor(R.color.yellow);
        Drawable icon = androidx.core.content.res.ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.ico_escala_rating_1_amarillo_filled, null);
        selectOption(2, binding.imageRating2, icon, color);
    }

    private void onScaleThreeQuarterClick(View v) {
        int color = getContext().getResources().getColor(R.color.turquoise_green);
        Drawable icon = androidx.core.content.res.ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.ico_escala_rating_1_5_verde_azulado_filled, null);
        selectOption(3, binding.imageRating3, icon, color);
    }

    private void onScaleFullClick(View v) {
        int color = getContext().getResources().getColor(R.color.green);
        Drawable icon = androidx.core.content.res.ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.ico_como_filled, null);
        selectOption(4, binding.imageRating4, icon, color);
    }



    /**
     * Resets all five icons first, so a tap leaves at most one step highlighted. Every value in
     * VALUES is exactly representable as a double, so == matches stored values. For example, with
     * 0.5 stored, tapping step 2 finds 0.5 == VALUES[2], sets -1 and leaves all five dimmed;
     * tapping step 3 instead stores 0.75 and lights only that icon.
     */
    private void selectOption(int index, ImageView view, Drawable icon, int color) {
        resetOptionIcons();
        double currentSelection = question.getSelectedOptionId();
        double newValue = VALUES[index];

        if (currentSelection == newValue) {
            question.setSelectedOptionId(-1.0);
        } else {
            question.setSelectedOptionId(newValue);
            applyOptionStyle(view, icon, color, 1.0f);
        }
    }

    /**
     * SRC_ATOP paints the color only where the icon has pixels. A null drawable keeps the current
     * image but still gets the tint and alpha.
     */
    private void applyOptionStyle(ImageView view, Drawable icon, int color, float alpha) {
        view.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        view.setAlpha(alpha);
        if (icon != null) view.setImageDrawable(icon);
    }

    /**
     * Inflates the layout and attaches it to this LinearLayout; it must run before any use of
     * binding, which is why the constructor calls it.
     */
    private void initBinding() {
        binding = RatingQuestionBinding.inflate(
                (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE),
                this,
                true);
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
    public void bind(UserPeriodComplete periodComplete, PeriodBlock periodBlock, BlockQuestion question, int userStatus, QuestionActions actions) {
        this.question = question;
        this.actions = actions;
        binding.textTitle.setText(question.getTitle());

        if (!TextUtils.isEmpty(question.getDescription())) {
            binding.textDescription.setVisibility(VISIBLE);
            StringBuilder description = new StringBuilder();
            // For blocks of type 2, the description is prefixed with the localized
            // EVALUATION_BLOCK label, ": ", the title of the block found by getBlockReference, and
            // a newline.
            if (periodBlock.getType() == 2) {
                PeriodBlock block = periodComplete.findPeriodBlockById(question.getBlockReference());
                description.append(LocalizedStrings.get("EVALUATION_BLOCK"))
                        .append(": ")
                        .append(block.getTitle())
                        .append("\n");
            }
            description.append(question.getDescription());
            binding.textDescription.setText(description);
        } else {
            binding.textDescription.setVisibility(GONE);
        }

        // Every bind starts with all five outline icons at 0.5 alpha, which drops any highlight
        // left from an earlier bind.
        resetOptionIcons();

        // General optional text
        if (question.isOptional()) {
            binding.textOptional.setVisibility(VISIBLE);
            String optionText = "(" + LocalizedStrings.get("OPTIONAL") + ")";
            binding.textOptional.setText(optionText);
        } else {
            binding.textOptional.setVisibility(GONE);
        }

        // Options
        if (userStatus == 207 && periodBlock.getCanEdit() == 1 && question.isCustom()) {
            // Shown only for status 207, an editable block and a custom question. The else branch
            // clears the listener so a handler from an earlier bind cannot fire.
            binding.imageOptions.setVisibility(VISIBLE);
            binding.imageOptions.setColorFilter(getResources().getColor(R.color.grey_dark), PorterDuff.Mode.SRC_ATOP);
            binding.imageOptions.setOnClickListener(v -> onOptionsClick(question, v));
        } else {
            binding.imageOptions.setVisibility(GONE);
            binding.imageOptions.setOnClickListener(null);
        }
        // Answering is open only for status 207, within the result date range, in state 1 or 3,
        // and outside type-2 blocks. Otherwise the icons stay dimmed and no handlers are attached
        // here.
        if (userStatus == 207 && DateUtils.isNowBetween(periodComplete.getDateStartResultDate(), periodComplete.getDateFinishResultDate())
                && (periodComplete.getState() == 1 || periodComplete.getState() == 3)
                && periodBlock.getType() != 2) {
            // Raises all five steps to full alpha. The first tap goes through resetOptionIcons,
            // which dims them back to 0.5 except the chosen one.
            resetOptionAlpha();

            // Each handler ignores v and acts only on the question stored by bind.
            binding.imageRating0.setOnClickListener(v -> onScaleZeroClick(v));
            binding.imageRating1.setOnClickListener(v -> onScaleQuarterClick(v));
            binding.imageRating2.setOnClickListener(v -> onScaleHalfClick(v));
            binding.imageRating3.setOnClickListener(v -> onScaleThreeQuarterClick(v));
            binding.imageRating4.setOnClickListener(v -> onScaleFullClick(v));

        }
    }

    public BlockQuestion getQuestion() {
        return question;
    }

    @Override
    public View getView() {
        return this;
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
     * Changes only alpha; images and tints stay as they are.
     */
    public void resetOptionAlpha() {
        binding.imageRating0.setAlpha(1.0f);
        binding.imageRating1.setAlpha(1.0f);
        binding.imageRating2.setAlpha(1.0f);
        binding.imageRating3.setAlpha(1.0f);
        binding.imageRating4.setAlpha(1.0f);
    }


    /**
     * Gives each step its outline icon, its color (red, orange, yellow, turquoise green and green
     * from step 0 to 4) and 0.5 alpha.
     */
    public void resetOptionIcons(){


        Drawable icon0 = androidx.core.content.res.ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.ico_escala_rating_0_red, null);
        int color0 = getContext().getResources().getColor(R.color.red);
        applyOptionStyle(binding.imageRating0, icon0, color0, 0.5f);

        Drawable icon1 = androidx.core.content.res.ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.ico_no_me_como_rojo, null);
        int color1 = getContext().getResources().getColor(R.color.orange);
        applyOptionStyle(binding.imageRating1, icon1, color1, 0.5f);

        Drawable icon2 = androidx.core.content.res.ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.ico_escala_rating_1_amarillo, null);
        int color2 = getContext().getResources().getColor(R.color.yellow);
        applyOptionStyle(binding.imageRating2, icon2, color2, 0.5f);

        Drawable icon3 = androidx.core.content.res.ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.ico_escala_rating_1_5_verde_azulado, null);
        int color3 = getContext().getResources().getColor(R.color.turquoise_green);
        applyOptionStyle(binding.imageRating3, icon3, color3, 0.5f);

        Drawable icon4 = androidx.core.content.res.ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.ico_como_fondo_verde_azulado, null);
        int color4 = getContext().getResources().getColor(R.color.green);
        applyOptionStyle(binding.imageRating4, icon4, color4, 0.5f);
    }

    /**
     * Lights the icon for one of the five exact scale values without resetting the others. -1, or
     * any value off the scale such as 0.3, changes nothing. Called after bind, whose
     * resetOptionIcons clears earlier highlights, only the stored step ends up lit.
     */
    @Override
    public void setValueResponse(double value) {
        Drawable selected;
        int color;

        if (value == 0) {
            selected = androidx.core.content.res.ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.ico_escala_rating_0_red_filled, null);
            color = getContext().getResources().getColor(R.color.red);
            applyOptionStyle(binding.imageRating0, selected, color, 1.0f);

        } else if (value == 0.25) {
            selected = androidx.core.content.res.ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.ico_no_me_como_filled, null);
            color = getContext().getResources().getColor(R.color.orange);
            applyOptionStyle(binding.imageRating1, selected, color, 1.0f);

        } else if (value == 0.5) {
            selected = androidx.core.content.res.ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.ico_escala_rating_1_amarillo_filled, null);
            color = getContext().getResources().getColor(R.color.yellow);
            applyOptionStyle(binding.imageRating2, selected, color, 1.0f);

        } else if (value == 0.75) {
            selected = androidx.core.content.res.ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.ico_escala_rating_1_5_verde_azulado_filled, null);
            color = getContext().getResources().getColor(R.color.turquoise_green);
            applyOptionStyle(binding.imageRating3, selected, color, 1.0f);

        } else if (value == 1.0) {
            selected = androidx.core.content.res.ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.ico_como_filled, null);
            color = getContext().getResources().getColor(R.color.green);
            applyOptionStyle(binding.imageRating4, selected, color, 1.0f);
        }
    }
}
