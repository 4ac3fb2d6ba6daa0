package com.valtevel.brasarex.ui.wall.wall;

import app.ui.base.BaseActivity;
import app.ui.base.BaseFragment;
import util.ExperimentRunner;
import app.util.ImageUrls;
import app.util.LocalizedStrings;
import app.util.Logger;

import wallscreen.WallPresenter;
import wallscreen.WallPresenterImpl;
import wallscreen.WallView;

import databinding.WallBinding;

import fragments.WallFragmentFactory;

import com.melnenix.core.metrics.wall.domain.usecases.SendWallMetrics;

import toolbar.ChatToolbar;

import share.ShareContent;

import executors.TaskRunner;

import callbacks.WorkingHoursDetailListener;

import clicklisteners.ClickListenerProvider;

import profiletabs.ProfileTabsConfig;
import profiletabs.ProfileHost;
import profiletabs.ProfileTabsAction;

import callbacks.WallCallbacks;

import notifications.NotificationHelper;

import kotlin.coroutines.Continuation;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.valtevel.brasarex.R;
import com.valtevel.brasarex.beans.CompanyArea;
import com.valtevel.brasarex.beans.ExternalContent;
import com.valtevel.brasarex.beans.ServerExperiments;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.dto.response.ResponseWhatsup;

import whatsup.WhatsupCallbacks;
import com.valtevel.brasarex.ui.external_content.ExternalContentActivity;
import com.valtevel.brasarex.ui.profile.ProfileActivity;
import com.valtevel.brasarex.utils.AppUtils;

import dialogs.DialogUtils;

import java.util.ArrayList;

import org.koin.java.KoinJavaComponent;

/**
 * Actividad contenedora de un área o grupo (muro).
 *
 * <p>Alberga el fragmento de contenido del área, gestiona la barra superior,
 * los diálogos de permisos y de cambio de cuenta, y lanza el envío de
 * visualizaciones cuando el experimento está activo para el usuario.</p>
 *
 * @see WallPresenter
 * @see WallView
 */
public class WallActivity extends BaseActivity implements WallView, ProfileHost, ClickListenerProvider, WallCallbacks,
        WhatsupCallbacks {

    private WallPresenter presenter;
    private WallBinding binding27;
    private ChatToolbar toolbarView;
    private Fragment currentFragment;

    private static void runExperiments() {
        ExperimentRunner.execute(event -> invokeExperiment((Continuation) event));
    }

    private void onPermissionDenied(DialogInterface dialog, int which) {
        close();
    }

    private void onAccountChangeConfirmed(DialogInterface dialog, int which) {
        presenter.confirmAccountChange();
    }

    private void onItemClick(ArrayList list, AdapterView adapterView, View clickedView, int position, long id) {
        Object item = list.get(position);
        if (item instanceof CompanyArea) {
            // The item is read from the list a second time here, at the same position that passed
            // the instanceof check.
            CompanyArea area = (CompanyArea) list.get(position);
            dispatchAction(new ProfileTabsConfig(area, presenter.getUserData()));
        } else if (item instanceof ExternalContent) {
            openExternalContent((ExternalContent) list.get(position));
        }
    }

    private void onAreaClick(CompanyArea workArea, View view) {
        openProfile(workArea);
    }

    private void openProfile(CompanyArea workArea) {
        Intent intent = new Intent(getContext(), ProfileActivity.class);
        intent.putExtra("identifier", workArea.getUserId());
        startActivity(intent);
    }

    private static Object invokeExperiment(Continuation event) {
        // The metrics use case is looked up through Koin on each event and always invoked with
        // true.
        return ((SendWallMetrics) KoinJavaComponent.get(SendWallMetrics.class)).invoke(true, event);
    }

    private void checkVisualizations() {
        ServerExperiments experiments = ServerExperiments.getInstace(this);
        ResponseLogin user = ResponseLogin.loadInstance(this);
        // The metrics scheduling is skipped when no logged-in user is stored; otherwise it depends
        // on the visualizations flag for that user's id.
        if (user != null && experiments.getVisualizations(user.getId())) {
            new TaskRunner().execute(() -> runExperiments());
        }
    }

    private void showAreaPicker(View view, ArrayList list) {
        // The current group id is passed to the popup list along with the items.
        DialogUtils.showAreaPopup(this, view, list, presenter.getGroupId(), (parent, clickedView, position, id) -> WallActivity.this.onItemClick(list, parent, clickedView, position, id));
    }


    @Override
    public void onShown() {

    }

    @Override
    public void showFragment(Fragment fragment) {
        if (fragment != null) {
            FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
            fm.replace(R.id.container, fragment);
            try {
                // While in the foreground the transaction is committed normally; otherwise the
                // other commit variant is used, and an IllegalStateException is only logged.
                if (this.foreground) {
                    Logger.debug(WallActivity.class.getSimpleName(), "Fragment running 1 " + this.foreground);
                    fm.commit();
                } else {
                    Logger.debug(WallActivity.class.getSimpleName(), "Fragment running 2");
                    fm.commitAllowingStateLoss();
                }
            } catch (IllegalStateException e) {
                Logger.error(WallActivity.class.getSimpleName(), "transaction", e);
            }
            // currentFragment is updated even if the commit threw an exception, so onBackPressed
            // queries the last fragment requested.
            currentFragment = fragment;
        }
    }

    /**
     * Devuelve la vista de la barra superior, creándola la primera vez.
     */
    @Override
    public ChatToolbar getToolbarView() {
        // The toolbar view is created lazily and reused, so every header update goes to the same
        // instance.
        if (toolbarView == null) {
            toolbarView = new ChatToolbar(this.getContext());
        }
        return toolbarView;
    }

    @Override
    public void onMessage(String message) {

    }

    @Override
    public ChatToolbar.AreaSelectListener getItemClickListener() {
        return (v, workAreaList) -> showAreaPicker(v, workAreaList);
    }

    @Override
    public boolean isAllowed() {
        return true;
    }

    @Override
    public WorkingHoursDetailListener getEmptyState() {
        return null;
    }

    @Override
    public void onSearch(String query) {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public View.OnClickListener getAreaClickListener(CompanyArea workArea) {
        return v -> WallActivity.this.onAreaClick(workArea, v);
    }

    public void openExternalContent(ExternalContent externalContent) {
        Intent externalContentIntent = new Intent(getContext(), ExternalContentActivity.class);
        Bundle inBundle = new Bundle();
        inBundle.putSerializable("external_content", externalContent);
        externalContentIntent.putExtras(inBundle);
        startActivity(externalContentIntent);
    }

    @Override
    public Activity getContext() {
        return this;
    }


    @Override
    public androidx.appcompat.app.ActionBar getActionBarCompat() {
        return getSupportActionBar();
    }

    @Override
    public void close() {
        finish();
    }

    /**
     * Muestra un aviso con el mensaje "post_condition" del resultado 149, si lo hay.
     */
    @Override
    public void onPostConditionResult(int resultCode, Intent data) {
        if (resultCode == 149) {
            // A missing intent or extra leaves the message null, and TextUtils.isEmpty then
            // suppresses the warning.
            String warningMessage = data != null ? data.getStringExtra("post_condition") : null;
            if (!TextUtils.isEmpty(warningMessage)) {
                DialogUtils.showWarningDialog(this, LocalizedStrings.get("WARNING"), warningMessage);
            }
        }
    }

    @Override
    public ShareContent getWallState() {
        return presenter.getWallState();
    }

    /**
     * Ejecuta la acción indicada sobre esta actividad.
     */
    @Override
    public void runAction(ProfileTabsAction action) {
        action.execute(this, null);
    }

    /**
     * Si hay un grupo abierto, el fragmento actual decide si se puede salir;
     * en ese caso, o sin grupo, se cierra la actividad con el resultado 145.
     */
    @Override
    public void onBackPressed() {
        // With a group open, the activity closes only when the current fragment's onBackPressed
        // returns true; a null fragment blocks the exit. The current fragment is assumed to be a
        // BaseFragment.
        if (presenter.getGroupId() != null) {
            if (currentFragment == null || !((BaseFragment) currentFragment).onBackPressed()) {
                return;
            }
        }
        // The result code 145 is set before finish so it reaches the caller, and notifications are
        // cleared afterwards.
        setResult(145);
        finish();
        NotificationHelper.clear();
    }

    /**
     * Punto de inicio del ciclo de vida: crea el presentador <code>WallPresenter</code>,
     * enlaza el <code>Toolbar</code> y le pasa los argumentos del intent.
     *
     * @param savedInstanceState estado guardado previo.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding27 = WallBinding.inflate(getLayoutInflater());
        setContentView(binding27.getRoot());
        // The presenter is created before the support action bar is set, and both are ready before
        // start() runs.
        presenter = new WallPresenterImpl(this);
        setSupportActionBar(binding27.toolbar);
        if (getIntent() != null) {
            presenter.setArguments(getIntent().getExtras());
        }
        presenter.start();
    }

    /**
     * Trata el botón Home como una pulsación de retroceso.
     *
     * @param item el item del menú pulsado
     * @return verdadero si se consumió el evento
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home){
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Comprueba el experimento de visualizaciones al volver a primer plano.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The same check runs in both onResume and onStop, so metrics can be scheduled on each
        // transition.
        checkVisualizations();
    }

    /**
     * Comprueba el experimento de visualizaciones al detenerse la actividad.
     */
    @Override
    public void onStop() {
        super.onStop();
        checkVisualizations();
    }

    /**
     * Muestra el fragmento por defecto y aplica el estilo de grupo privado.
     */
    @Override
    public void showDefaultFragment() {
        showFragment(WallFragmentFactory.DEFAULT.create());
        applyPrivateGroupStyle();
    }

    @Override
    public void finishLoading() {

    }

    /**
     * Delega la acción en el presentador.
     */
    @Override
    public void dispatchAction(ProfileTabsAction action) {
        presenter.dispatch(action);
    }

    /**
     * Aplica a la barra superior los colores, el ícono y el título de grupo privado.
     */
    public void applyPrivateGroupStyle() {
        // getSupportActionBar is dereferenced without a null check, so this requires the action
        // bar set in onCreate.
        Drawable upArrow = this.getResources().getDrawable(R.drawable.ic_close);
        upArrow.setColorFilter(ContextCompat.getColor(this, R.color.white), PorterDuff.Mode.SRC_ATOP);
        this.getSupportActionBar().setHomeAsUpIndicator(upArrow);
        this.getSupportActionBar().setDisplayShowHomeEnabled(true);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.binding27.toolbar.setBackgroundColor(AppUtils.primaryColor);
        this.binding27.toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.white));
        this.setTitle(LocalizedStrings.get("PRIVATE_GROUP"));
    }

    /**
     * Avisa de la falta de permisos y cierra la actividad al aceptar.
     */
    @Override
    public void showPermissionError() {
        DialogUtils.showErrorDialog(this, LocalizedStrings.get("ERROR"), LocalizedStrings.get("NOT_ENOUGH_PERMISSIONS"), LocalizedStrings.get("ACCEPT"), (dialog, which) -> onPermissionDenied(dialog, which), false);
    }

    @Override
    public void startActivityFor(Class type, Bundle arguments) {
        Intent baseIntent = new Intent(this, type);
        if (arguments != null) {
            baseIntent.putExtras(arguments);
        }
        startActivity(baseIntent);
    }

    @Override
    public void onHidden() {

    }

    @Override
    public void showAccountChanged(String oldName) {
        String message = AppUtils.fillPlaceholder(LocalizedStrings.get("ACCOUNT_CHANGED_MSG"), oldName);
        DialogUtils.showAlertDialog(this, LocalizedStrings.get("ACCOUNT_CHANGED"), message, "OK", (dialog, which) -> onAccountChangeConfirmed(dialog, which));
    }

    /**
     * Muestra el nombre y el ícono del área en la barra superior.
     */
    @Override
    public void updateHeader(CompanyArea work) {
        getToolbarView().setTitle(work.getName());
        getToolbarView().setIcon(ImageUrls.withSize(work.getIcon(), "88x88"));
        // The icon image is requested at 88x88, and its color filter is set to 0.
        getToolbarView().setIconColor(0);
    }

    @Override
    public String getGroupId() {
        return presenter.getGroupId();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /** The area's wall refreshed the user's what's up; its message, if any, is shown, and the rest is the main screen's. */
    @Override
    public void onWhatsupLoaded(ResponseWhatsup data) {
    }
}
