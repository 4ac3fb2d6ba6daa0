package com.valtevel.brasarex.ui.wall.process.detail;

import app.ui.base.BaseActivity;
import app.util.LocalizedStrings;

import processdetail.ProcessDetailAdapter;
import processdetail.ProcessDetailPresenter;
import processdetail.ProcessDetailPresenterImpl;
import processdetail.ProcessDetailView;

import databinding.ProcessDetailBinding;

import androidx.activity.result.ActivityResult;

import dialogs.DialogUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.valtevel.brasarex.R;
import com.valtevel.brasarex.utils.AppUtils;
import com.valtevel.brasarex.utils.exceptions.HappyException;

/**
 * Actividad que muestra el detalle de un proceso.
 *
 * <p>La actividad implementa la vista {@link ProcessDetailView} del patrón MVP,
 * delegando toda la lógica al {@link ProcessDetailPresenter}. El adaptador de
 * la lista es {@link ProcessDetailAdapter}.</p>
 */
public class ProcessDetailActivity extends BaseActivity implements ProcessDetailView {

    /** Vista de binding que provee acceso type-safe al layout de esta actividad. */
    private ProcessDetailBinding binding25;

    /** Presentador que maneja toda la lógica de carga y visualización. */
    private ProcessDetailPresenter presenter;

    /**
     * Aplica el ícono de navegación de cerrar (X) con el color primario de la app
     * al ActionBar de esta actividad.
     */
    private void applyNavigationIcon() {
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_close, null);
            if (drawable != null) {
                drawable.setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);
                actionBar.setHomeAsUpIndicator(drawable);
            }
        }
    }

    /**
     * Configura el toolbar con el título del proceso.
     */
    private void setupToolbar() {
        setSupportActionBar(binding25.toolbar);
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(LocalizedStrings.get("TITLE_PROCESS"));
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Muestra el diálogo de resultado tras completar un formulario/encuesta.
     * Para el código 105 muestra un diálogo informativo; para el código 159,
     * una variante del mismo diálogo. Si el resultado no trae título o mensaje,
     * se usan los textos por defecto.
     *
     * @param result el resultado de la actividad de encuesta
     */
    private void showSurveyResult(ActivityResult result) {
        int resultCode = result.getResultCode();
        String msgEnd = "";
        String titleEnd = "";

        // Only result codes 105 and 159 read the "msg_end" and "title_end" extras; any other code
        // keeps both strings empty and so falls back to the default texts.
        if ((resultCode == 105 || resultCode == 159)
                && result.getData() != null && result.getData().getExtras() != null) {
            msgEnd = result.getData().getExtras().getString("msg_end");
            titleEnd = result.getData().getExtras().getString("title_end");
        }

        // TextUtils.isEmpty covers both a missing extra (null) and an empty one, so either case
        // shows the localized default instead of a blank dialog.
        String message = TextUtils.isEmpty(msgEnd) ? LocalizedStrings.get("ANSWERS_SENT") : msgEnd;
        String title = TextUtils.isEmpty(titleEnd) ? LocalizedStrings.get("SURVEY_ANSWERED") : titleEnd;

        // Any result code other than 105 or 159 shows no dialog at all, even though the texts
        // above were resolved.
        if (resultCode == 105) {
            DialogUtils.showInfoDialog((BaseActivity) this.getActivity(), title, message, LocalizedStrings.get("UNDERSTOOD"), AppUtils.primaryColor, null);
        } else if (resultCode == 159) {
            // The alternative dialog takes an extra argument, passed as null here, between the
            // message and the button text.
            DialogUtils.showIconDialog((BaseActivity) this.getActivity(), title, message, null, LocalizedStrings.get("UNDERSTOOD"), AppUtils.primaryColor, null);
        }
    }

    // ---------------------------------------------------------------------------
    // ProcessDetailView — Implementación de la vista
    // ---------------------------------------------------------------------------

    /**
     * Procesa el resultado contenido en el intent y muestra el diálogo correspondiente.
     *
     * @param intent el intent con el resultado
     */
    @Override
    public void onIntentReceived(Intent intent) {
        if (intent != null) {
            // A null intent is ignored, so no dialog is shown; otherwise the dispatcher decides
            // whether the callback runs with a result.
            ActivityResultDispatcher.dispatch(intent, result -> showSurveyResult(result));
        }
    }

    /**
     * Muestra el diálogo de progreso con el mensaje indicado.
     *
     * @param message mensaje a mostrar durante la carga
     */
    @Override
    public void onMessage(String message) {
        // The message has to be set before the loader is shown, so the progress dialog does not
        // open with the previous text.
        setLoadingMessage(message);
        showLoading();
    }

    /**
     * Configura el RecyclerView con un LayoutManager lineal vertical estándar.
     */
    @Override
    public void setupRecyclerView() {
        // This runs as a view callback from the presenter, so it must happen before showAdapter,
        // or the list has no layout manager to lay out its items.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        binding25.recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Delega el manejo del error al flujo centralizado de {@link BaseActivity}.
     *
     * @param error la excepción con detalles del fallo
     */
    @Override
    public void errorService(HappyException error) {
        handleError(error);
    }

    /**
     * Oculta el diálogo de progreso.
     */
    @Override
    public void finishLoading() {
        hideLoading5();
    }

    /**
     * Asocia el adaptador con las acciones del proceso al RecyclerView.
     *
     * @param adapter el adaptador con las acciones del proceso
     */
    @Override
    public void showAdapter(ProcessDetailAdapter adapter) {
        binding25.recyclerView.setAdapter(adapter);
    }

    /**
     * Muestra un diálogo con el título, el mensaje y el código indicados,
     * con el botón "ACCEPT".
     *
     * @param title      el título del diálogo
     * @param msg        el mensaje del diálogo
     * @param actionCode el código que se pasa al diálogo
     */
    @Override
    public void showAcceptDialog(String title, String msg, int actionCode) {
        // The action code is passed to the dialog as text, and the final flag is always true in
        // this screen.
        DialogUtils.showConfirmDialog(this, title, msg, String.valueOf(actionCode),
                LocalizedStrings.get("ACCEPT"), AppUtils.primaryColor, null, true);
    }

    // ---------------------------------------------------------------------------
    // Ciclo de vida de Android
    // ---------------------------------------------------------------------------

    /**
     * Inicializa la vista y el presenter.
     * Pasa los argumentos del intent al presenter e inicia la carga.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must be inflated before the presenter is created, because the presenter may
        // call back view methods such as setupRecyclerView or showAdapter that use binding25.
        binding25 = ProcessDetailBinding.inflate(getLayoutInflater());
        setContentView(binding25.getRoot());

        presenter = new ProcessDetailPresenterImpl(this);

        if (getIntent() != null) {
            // The extras may be null even when the intent exists, so the presenter must accept
            // null arguments.
            presenter.setArguments(getIntent().getExtras());
        }

        // start() runs before setupToolbar(), so any view callback made during start cannot rely
        // on the support action bar being set yet.
        presenter.start();
        setupToolbar();
    }

    /**
     * Aplica los estilos y notifica el resume al presenter.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The close icon is reapplied on every resume, so it follows AppUtils.primaryColor if that
        // value changed while the activity was in the background.
        applyNavigationIcon();
        presenter.resume();
    }

    /**
     * Expone esta actividad como {@link Activity} para el presenter.
     */
    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * Expone el contexto de Android de esta actividad para el presenter.
     */
    @Override
    public Context getContext() {
        return this;
    }
}
