package com.valtevel.brasarex.ui.wall.process.detail.actions.detail_action.question;

import app.ui.base.BaseActivity;
import app.util.LocalizedStrings;

import actionquestion.ActionQuestionPresenter;
import actionquestion.ActionQuestionPresenterImpl;
import actionquestion.ActionQuestionView;

import widgets.QuestionOptionView;

import databinding.ActionQuestionBinding;
import databinding.QuestionItemBinding;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.res.ResourcesCompat;

import com.valtevel.brasarex.R;
import com.valtevel.brasarex.beans.ActionQuestionProcess;
import com.valtevel.brasarex.beans.QuestionOption;
import com.valtevel.brasarex.utils.AppUtils;
import com.valtevel.brasarex.utils.exceptions.HappyException;
import com.valtevel.brasarex.utils.exceptions.ServiceBadResponseException;

import dialogs.DialogUtils;

import java.util.ArrayList;

/**
 * Actividad que presenta una pregunta requerida dentro del flujo de un proceso.
 *
 * Muestra el texto de la pregunta y sus opciones de respuesta.
 * El usuario selecciona opciones y confirma su respuesta.
 *
 * Implementa la vista {@link ActionQuestionView} del patrón MVP y delega toda
 * la lógica al {@link ActionQuestionPresenter}.
 */
public class ActionQuestionDetailActivity extends BaseActivity implements ActionQuestionView {

    /** Vista de binding con acceso al layout de esta actividad. */
    private ActionQuestionBinding binding26;

    /** Presentador que gestiona la lógica de la pregunta. */
    private ActionQuestionPresenter presenter;

    /** Binding del ítem de pregunta que contiene las opciones de respuesta. */
    private QuestionItemBinding questionBinding;

    /** Número de opciones actualmente seleccionadas por el usuario. */
    private int selectedCount = 0;

    /**
     * Configura el toolbar con el título de pregunta obligatoria
     * y el ícono de navegación con el color primario.
     */
    private void setupToolbar() {
        setSupportActionBar(binding26.toolbar);

        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The title and icon are applied only when a support action bar exists; otherwise the
            // toolbar keeps its layout defaults.
            actionBar.setTitle(LocalizedStrings.get("REQUIRED_QUESTION"));

            Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_close, null);
            if (drawable != null) {
                drawable.setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);
                actionBar.setHomeAsUpIndicator(drawable);
            }
            // The navigation icon is set before these flags, so the close icon is already in place
            // when the home button becomes visible.
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Alterna el estado de selección de una opción al hacer clic en ella.
     * Delega a {@link #toggleOption(QuestionOptionView)}.
     *
     * @param v la vista de la opción presionada
     */
    private void onOptionClick(View v) {
        toggleOption((QuestionOptionView) v);
    }

    /**
     * Inicia el envío de la respuesta al hacer clic en el botón "Responder".
     */
    private void onSendClick(View v) {
        presenter.sendAnswers();
    }

    /**
     * Cierra la actividad al hacer clic en "Aceptar" tras mostrar la respuesta correcta.
     */
    private void onAcceptClick(View v) {
        this.finish();
    }

    /**
     * Configura la barra inferior y el botón de respuesta con el color primario
     * y los textos localizados por defecto.
     */
    @Override
    public void setupViews() {
        // Both the bar and the button start hidden; toggleOption shows the button only after at
        // least one option is selected.
        binding26.bottomBar.setVisibility(View.GONE);
        binding26.answerButton.setVisibility(View.GONE);
        binding26.answerButton.setText(LocalizedStrings.get("ANSWER"));
        binding26.answerButton.setColorButton(AppUtils.primaryColor);
        // Tapping the button does not pass the selection itself; the presenter reads it back
        // through getSelectedIds.
        binding26.answerButton.setOnButtonClickListener(v -> onSendClick(v));
    }

    /**
     * Crea un separador horizontal delgado entre las opciones de respuesta.
     *
     * @return vista de separador semitransparente
     */
    public View createDivider() {
        View divider = new View(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 2);
        divider.setLayoutParams(params);
        divider.setBackgroundColor(getResources().getColor(R.color.do_color_resources));
        divider.setAlpha(0.3f);

        return divider;
    }

    // ---------------------------------------------------------------------------
    // ActionQuestionView — Implementación de la vista
    // ---------------------------------------------------------------------------

    /**
     * Muestra el diálogo de progreso con el mensaje indicado.
     *
     * @param msg mensaje a mostrar durante la carga
     */
    @Override
    public void onMessage(String msg) {
        setLoadingMessage(msg);
        showLoading();
    }

    /**
     * Si el error es de tipo {@link ServiceBadResponseException}, muestra un diálogo
     * de resultado con botón de reintento. Para otros errores, delega al manejador base.
     *
     * @param error la excepción con detalles del fallo
     */
    @Override
    public void errorService(HappyException error) {
        if (error instanceof ServiceBadResponseException) {
            // The drawable resource id is passed as a decimal string, and the empty string fills
            // the secondary button text.
            DialogUtils.showConfirmDialog((BaseActivity) getActivity(),
                    LocalizedStrings.get("QUESTION_RESULT"),
                    error.getMessage(),
                    String.valueOf(R.drawable.ic_round_report_problem_24),
                    LocalizedStrings.get("TRY_AGAIN"),
                    "",
                    AppUtils.primaryColor,
                    null, null, false);
        } else {
            // Errors of any other type go to the shared BaseActivity error handling.
            this.handleError(error);
        }
    }

    /**
     * Oculta el diálogo de progreso.
     */
    @Override
    public void finishLoading() {
        hideLoading5();
    }

    /**
     * Agrega el texto de la pregunta en la cabecera del formulario,
     * ocultando su divisor inferior.
     *
     * @param question el texto de la pregunta a mostrar
     */
    @Override
    public void addQuestionHeader(String question) {
        // questionBinding is created only here, so showOptions and getSelectedIds depend on this
        // header having been added first.
        questionBinding = QuestionItemBinding.inflate(getLayoutInflater(), null, false);
        questionBinding.questionText.setText(question);
        questionBinding.divider.setVisibility(View.GONE);

        binding26.questionContainer.addView(questionBinding.getRoot());
    }

    /**
     * Alterna la selección de una opción de respuesta. Actualiza el contador
     * de seleccionadas y muestra u oculta el botón de respuesta.
     *
     * @param option la vista de la opción a seleccionar o deseleccionar
     */
    protected void toggleOption(QuestionOptionView option) {
        // selectedCount is updated together with the checked state, so it always equals the number
        // of options toggled on through this method.
        if (!option.isChecked()) {
            selectedCount++;
            option.setChecked(true);
            binding26.answerButton.setVisibility(View.VISIBLE);
        } else {
            selectedCount--;
            option.setChecked(false);
        }

        // Deselecting the last option brings the count back to 0 and hides the answer button
        // again; the check is also a guard against the count going below zero.
        if (selectedCount <= 0) {
            binding26.answerButton.setVisibility(View.GONE);
        }
    }

    /**
     * Retorna los IDs de las opciones que el usuario tiene seleccionadas.
     *
     * @return lista con los identificadores de las opciones marcadas
     */
    @Override
    public ArrayList getSelectedIds() {
        ArrayList selectedIds = new ArrayList();
        // Only QuestionOptionView children are read, which skips the dividers placed between
        // options.
        for (int i = 0; i < questionBinding.optionsContainer.getChildCount(); i++) {
            if (questionBinding.optionsContainer.getChildAt(i) instanceof QuestionOptionView) {
                QuestionOptionView view = (QuestionOptionView) questionBinding.optionsContainer.getChildAt(i);
                if (view.isChecked()) {
                    // Each option view's tag holds the ActionQuestionProcess set in showOptions; a
                    // view without that tag would fail this cast.
                    ActionQuestionProcess actionQuestion = (ActionQuestionProcess) view.getTag();
                    selectedIds.add(actionQuestion.getId());
                }
            }
        }
        return selectedIds;
    }

    /**
     * Inicializa la vista, el toolbar y el presenter de esta actividad.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding26 = ActionQuestionBinding.inflate(getLayoutInflater());
        setContentView(binding26.getRoot());

        // The support action bar is also set inside setupToolbar, so this earlier call only makes
        // it available sooner.
        setSupportActionBar(binding26.toolbar);
        presenter = new ActionQuestionPresenterImpl(this);
        this.setupToolbar();

        if (getIntent() != null) {
            presenter.setArguments(getIntent().getExtras());
        }

        presenter.start();
    }

    /**
     * Genera y muestra la lista de opciones de respuesta para la pregunta actual.
     * En modo revisión, marca las opciones correctas y no registra clics.
     *
     * @param questionOptions lista de opciones de esta pregunta
     */
    @Override
    public void showOptions(ArrayList questionOptions) {
        for (int i = 0; i < questionOptions.size(); i++) {
            // A divider goes before every option except the first, so 3 options produce 5
            // children: option, divider, option, divider, option.
            if (i > 0) questionBinding.optionsContainer.addView(createDivider());

            ActionQuestionProcess actionQuestion = (ActionQuestionProcess) questionOptions.get(i);
            QuestionOption option = new QuestionOption();
            option.setText(actionQuestion.getText());
            option.setImage(actionQuestion.getImage());

            QuestionOptionView optionView = new QuestionOptionView(this.getActivity(), option);
            optionView.setTag(actionQuestion);

            // In review mode, options get no click listener, so selectedCount never changes and
            // the answer button stays hidden.
            if (presenter.isReviewMode()) {
                if (actionQuestion.isCorrect()) {
                    optionView.setChecked(true);
                }
            } else {
                optionView.setOnClickListener(v -> onOptionClick(v));
            }

            questionBinding.optionsContainer.addView(optionView);
        }
    }

    /**
     * Muestra un diálogo de éxito indicando que se respondió correctamente.
     * El botón "Aceptar" cierra la actividad.
     */
    @Override
    public void showCorrectAnswer() {
        // Only the Accept button of this dialog closes the activity.
        DialogUtils.showConfirmDialog((BaseActivity) this.getActivity(),
                LocalizedStrings.get("QUESTION_RESULT"),
                LocalizedStrings.get("CORRECT_ANSWER"),
                String.valueOf(R.drawable.ic_round_check_24),
                LocalizedStrings.get("ACCEPT"),
                "",
                AppUtils.primaryColor, v -> onAcceptClick(v), null, false);
    }

    /**
     * Expone esta actividad como {@link Activity} para el presenter.
     */
    @Override
    public Activity getActivity() { return this; }

    /**
     * Expone el contexto de Android de esta actividad para el presenter.
     */
    @Override
    public Context getContext() { return this; }
}
