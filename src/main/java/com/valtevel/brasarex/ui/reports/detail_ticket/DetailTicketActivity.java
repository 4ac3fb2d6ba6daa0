/*
 * Shows one ticket's detail screen and serves as the view for a ticket presenter. onCreate builds
 * the binding, the result helper and the presenter, hands the launch extras to the presenter and
 * then starts it, after which the presenter drives the screen through the view callbacks below.
 * Menu item visibility is read from the presenter each time the menu is prepared, and clicks on
 * the menu and the buttons are forwarded back to it. Screens opened with `launcher` report their
 * results to the presenter through private callbacks. Leaving the screen goes through
 * hideProgress, which sets RESULT_OK only when the presenter reports changes.
 */
package com.valtevel.brasarex.ui.reports.detail_ticket;

import app.ui.base.BaseActivity;

import presenter.TicketPresenter;

import databinding.ActivityTicketBinding;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.valtevel.brasarex.R;
import com.valtevel.brasarex.beans.ActionTicket;
import com.valtevel.brasarex.beans.DocumentTicket;
import com.valtevel.brasarex.beans.LevelTicket;
import com.valtevel.brasarex.beans.Ticket;
import com.valtevel.brasarex.beans.TypeTicket;
import com.valtevel.brasarex.beans.UserInfo;
import com.valtevel.brasarex.dto.response.ResponseTicketItem;
import com.valtevel.brasarex.ui.captureqr.CustomCaptureActivity;
import com.valtevel.brasarex.ui.external_content.ExternalContentWebviewActivity;
import com.valtevel.brasarex.ui.profile.evaluations.period_detail.add_notes.AddNotesActivity;
import com.valtevel.brasarex.ui.profile.vacations.VacationsActivity;
import com.valtevel.brasarex.ui.reports.add_ticket.AddTicketActivity;
import com.valtevel.brasarex.ui.reports.detail_ticket.action_compare.CompareVacationsActivity;
import com.valtevel.brasarex.ui.reports.detail_ticket.qr_code_ticket.TicketCodeActivity;
import com.valtevel.brasarex.ui.settings.security.change_pin.ChangePinActivity;
import com.valtevel.brasarex.utils.AppUtils;

import app.util.DateUtils;
import app.util.DeviceInfo;
import app.util.LocalizedStrings;

import app.dialogs.DateTimePickers;
import dialogs.DialogUtils;

import files.FileOpener;

import notifications.NotificationHelper;

import androidx.activity.result.ActivityResult;

import com.google.zxing.integration.android.IntentIntegrator;

import java.util.ArrayList;
import java.util.Calendar;

import app.permissions.ActivityResultHelper;

public class DetailTicketActivity extends BaseActivity implements DetailTicketView {

    /**
     * Created in onCreate. It resolves document file URIs and is cleared of pending requests in
     * onDestroy.
     */
    private ActivityResultHelper resultHelper;

    /**
     * Created in onCreate from this view. Most callbacks read state from it, so no view method may
     * run before onCreate.
     */
    private TicketPresenter presenter;

    /**
     * Inflated first in onCreate, because the presenter's start may already call view methods that
     * touch these views.
     */
    private ActivityTicketBinding binding;

    //region Estados visuales del ticket

    @Override
    public void setActionsVisible(boolean visible) {
        // GONE removes the comment view from layout entirely, rather than only hiding it.
        if (visible) {
            binding.commentView.setVisibility(View.VISIBLE);
        } else {
            binding.commentView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showSignDialog() {

        // Prepares the comment view for signing. It binds it to the presenter's comment handler,
        // hides the attach and reaction buttons, disables sending and tints it with the presenter
        // colour. No dialog is opened here.
        binding.commentView.setICommentView(presenter.getCommentView());
        binding.commentView.setAttachButtonVisible(false);
        binding.commentView.setReactionButtonVisible(false);
        binding.commentView.setSendEnabled(false);
        binding.commentView.setColor(presenter.getColor());
    }

    @Override
    public void showSignedDocument(DocumentTicket document) {
        // The local URI is looked up by document name. When the helper has none, nothing is
        // opened.
        Uri uri = this.resultHelper.getFileUri(document.getName());
        if (uri != null) {
            FileOpener fileOpener = new FileOpener(this);
            fileOpener.open(uri.getPath(), uri);
        }
    }

    @Override
    public void showActionButton(String title, String message, int color, boolean includeCamera, View.OnClickListener listener) {
        // The positive button is always labelled with the localized YES string.
        DialogUtils.showActionDialog(this, title, message, LocalizedStrings.get("YES"), color, includeCamera, listener);
    }

    @Override
    public void showOptionsDialog(int resultCode, String title, ArrayList options, int position, DialogUtils.OptionListener listener) {
        DialogUtils.showSingleChoiceDialog(this, resultCode, title, options, position, listener);
    }

    @Override
    public void showConfirmDialog(String title, String message, DialogInterface.OnClickListener positiveListener) {
        DialogUtils.showConfirmation(this, title, message, LocalizedStrings.get("YES"), positiveListener);
    }

    @Override
    public void showDocuments(ArrayList manager) {
        // Lists the given entries. A picked entry reaches the presenter only if it is a UserInfo
        // (see onUserSelected).
        DialogUtils.showListDialog(
                this,
                LocalizedStrings.get("CHOOSE_OPTION"),
                LocalizedStrings.get("SIGNATURE_CHOOSE_PROFILE_INFO"),
                "",
                LocalizedStrings.get("CANCEL"),
                AppUtils.primaryColor,
                manager,
                item -> onUserSelected(item)
        );
    }

    //endregion

    @Override
    public void showTitledConfirmDialog(String title, String message, DialogInterface.OnClickListener listener) {
        DialogUtils.showTwoOptionDialog(this, title, message, LocalizedStrings.get("YES"), LocalizedStrings.get("NO"), listener);
    }

    @Override
    public void showDatePicker(Calendar initialDate) {

        // A null start date falls back to the current day.
        if (initialDate == null) initialDate = Calendar.getInstance();

        // The picker opens on initialDate's year, month and day, and the chosen day is routed to
        // onDateSet.
        DateTimePickers.showDatePickerWithLimits(this, (datePickerDialog, year, month, dayOfMonth) -> onDateSet(datePickerDialog, year, month, dayOfMonth),
                initialDate.get(Calendar.YEAR),
                initialDate.get(Calendar.MONTH),
                initialDate.get(Calendar.DAY_OF_MONTH),
                System.currentTimeMillis(),
                0L);


    } //end_showDatePicker

    private void onDateSet(DatePicker datePickerDialog, int year, int month, int dayOfMonth) {
        // DatePicker months are zero-based like Calendar's, so they pass straight to set() with no
        // offset. The time of day stays at now, but only the yyyy-MM-dd part is sent to the
        // presenter.
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, dayOfMonth);
        String date = DateUtils.format(calendar.getTime(), "yyyy-MM-dd");
        presenter.selectDate(date);
    } //end_onDateSet

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityTicketBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Created before the presenter, so the presenter can rely on it from its first callback.
        this.resultHelper = new ActivityResultHelper(this);

        this.presenter = new TicketPresenterImpl(this);

        // The extras bundle itself may be null; it is passed on unchanged.
        if (this.getIntent() != null) {
            this.presenter.loadExtras(this.getIntent().getExtras());
        }

        // Runs last, so the presenter already has its extras when it starts driving the view.
        this.presenter.start();
    } //end_onCreate

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Every item is inflated here; which ones stay visible is decided in onPrepareOptionsMenu.
        getMenuInflater().inflate(2131689484, menu);
        return true;
    } //end_onCreateOptionsMenu


    @Override
    protected void onDestroy() {

        super.onDestroy();
        // Runs after super.onDestroy and drops any requests the result helper still holds.
        this.clearPendingRequests();
    }

    private void clearPendingRequests() {
        resultHelper.clear(resultHelper.getPending());
    } //end_clearPendingRequests

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The Up arrow takes the same path as Back, so notification clearing and the result code
        // are applied; it returns early.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } //end_if


        // The remaining checks are independent ifs. Each falls through to super, whose value is
        // returned.
        if (item.getItemId() == R.id.action_qr_ticket) {
            openTicketCode();
        } //end_if

        if (item.getItemId() == R.id.action_delete_ticket) {
            this.presenter.deleteTicket();
        } //end_if

        if (item.getItemId() == R.id.action_edit_ticket) {

            // Edit opens the ticket form with no ActionTicket, so that extra is left out.
            showActionTicket(null);
        } //end_if

        if (item.getItemId() == R.id.action_compare) {
            this.presenter.compareTicket();
        } //end_if

        if (item.getItemId() == R.id.btm_notes) {
            // The view found in the layout under the same id is handed to the presenter.
            // findViewById gives null if no such view exists.
            View view = this.getActivity().findViewById(R.id.btm_notes);
            this.presenter.showActions(view);
        } //end_if

        return super.onOptionsItemSelected(item);
    } //end_onOptionsItemSelected


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        boolean result = super.onPrepareOptionsMenu(menu);

        // Visibility is asked again on every prepare; finishView calls invalidateOptionsMenu to
        // trigger this.
        updateMenuItem(menu.findItem(R.id.action_qr_ticket), this.presenter.isQrCodeVisible());
        updateMenuItem(menu.findItem(R.id.action_delete_ticket), this.presenter.isDeleteVisible());
        updateMenuItem(menu.findItem(R.id.action_edit_ticket), this.presenter.isEditVisible());
        updateMenuItem(menu.findItem(R.id.action_compare), this.presenter.isCompareVisible());
        updateMenuItem(menu.findItem(R.id.btm_notes), this.presenter.isNotesVisible());

        return result;
    } //end_onPrepareOptionsMenu

    private void updateMenuItem(MenuItem item, boolean show) {

        // Each item and its icon must exist in the inflated menu. Visible ones get their icon
        // tinted with a fixed colour resource.
        if (show) {
            item.setVisible(true);
            item.getIcon().setColorFilter(ContextCompat.getColor(this, 2131100602), PorterDuff.Mode.SRC_ATOP);
        } else {
            item.setVisible(false);
        }

    } //end_updateMenuItem

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the tinted Up indicator is reapplied each time the screen
        // returns.
        applyActionBarIcon();
    }

    @Override
    public void showLoadingWithMessage(String message) {
        // The message is set before the loader is shown, so the loader appears with it.
        setLoadingMessage(message);
        showLoading();
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            binding.progressView.setVisibility(View.VISIBLE);
        } else {
            binding.progressView.setVisibility(View.GONE);

        }
    } //end_setRefreshing

    @Override
    public void setOptionsVisible(boolean enabled) {
        if (enabled) {
            binding.notesButton.setVisibility(View.VISIBLE);
        } else {
            binding.notesButton.setVisibility(View.GONE);
        }
    } //end_setOptionsVisible

    @Override
    public void initNotesButton() {
        // The tint comes from the presenter colour, so it must be called after the presenter has
        // loaded its data. A click opens the notes screen.
        binding.notesButton.setColorFilter(presenter.getColor(), PorterDuff.Mode.SRC_ATOP);
        binding.notesButton.setOnClickListener(view -> onNotesClicked(view));
    }


    @Override
    public void showNoConnection() {

        // Installs the toolbar as the action bar. Until this runs, getSupportActionBar may be
        // null, and showMessage and applyActionBarIcon then do nothing.
        setSupportActionBar(binding.toolbar);

        ActionBar actionbar = getSupportActionBar();

        if (actionbar != null) {

            // Titulo
            actionbar.setTitle(Html.fromHtml("<font color='" + AppUtils.colorToHex(getActivity(), 2131100602) + "'>" + LocalizedStrings.get("TICKET") + "</font>"));

            actionbar.setHomeButtonEnabled(true);
            actionbar.setDisplayHomeAsUpEnabled(true);

            // Aplicar color al action bar
            String hexColor = String.format("#%06x", (0xFFFFFF & presenter.getColor()));
            ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor(hexColor));
            actionbar.setBackgroundDrawable(colorDrawable);

            // Aplicar color a la barra de estado
            setStatusBarColor(presenter.getColor());
        } //end_if

    } //end_showNoConnection

    @Override
    public void showAlert(String title, String msg) {
        // The alert is skipped while the activity is finishing or destroyed, because a dialog
        // cannot be attached to such a window.
        if (!(this.isFinishing() || this.isDestroyed()))
            DialogUtils.showAlert(this, title, msg);
    }

    @Override
    public void refreshList() {

        // Opens ChangePinActivity with the boolean extra reset_true set to true; nothing on this
        // screen is reloaded.
        Intent intent = new Intent(this, ChangePinActivity.class);

        Bundle bundle = new Bundle();
        bundle.putBoolean("reset_true", true);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void finishView() {
        // Only invalidates the menu so that visibility is re-read; the activity keeps running.
        this.invalidateOptionsMenu();
    }

    @Override
    public void errorService(com.valtevel.brasarex.utils.exceptions.HappyException ex) {
        this.handleError(ex);
    }

    @Override
    public void initList() {
        // Must run before showVerifier, since a RecyclerView lays out no rows without a layout
        // manager.
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        binding.recyclerView.setLayoutManager(manager);
    }

    @Override
    public void showVerifier(TicketDetailAdapter adapter) {

        binding.recyclerView.setAdapter(adapter);
    }

    @Override
    public void updateTicketStatus(Ticket ticket, int color) {

        // Passes the ticket and colour to the compare screen; no result is awaited.
        Intent intent = new Intent(this, CompareVacationsActivity.class);
        intent.putExtra("ticket", ticket);

        intent.putExtra("color", color);

        startActivity(intent);
    }

    public void openNotes() {

        // The notes screen receives the ticket item, level and colour; its result comes back
        // through onNotesResult.
        Intent intent = new Intent(DetailTicketActivity.this, AddNotesActivity.class);

        // Ticket
        intent.putExtra("response_ticket_item", this.presenter.getTicketItem());
        intent.putExtra("level_ticket", this.presenter.getLevelTicket());
        intent.putExtra("color", this.presenter.getColor());
        launcher.launch(intent, this::onNotesResult);
    }

    private void onNotesResult(ActivityResult result) {
        // Only result code 152 counts, so RESULT_OK and cancellations are ignored. A 152 that
        // carries no data intent is also dropped.
        if (result.getResultCode() == 152) {
            Intent intent = result.getData();
            if (intent == null) return;
            // The casts rely on the notes screen putting exactly these types under these keys; any
            // other type throws ClassCastException.
            ResponseTicketItem ticket = (ResponseTicketItem) intent.getSerializableExtra("response_ticket_item");
            LevelTicket level = (LevelTicket) intent.getSerializableExtra("level_ticket");
            this.presenter.updateNotes(ticket, level);
        } //end_if
    } //end_onNotesResult

    @Override
    public void showCamera() {
        // Clears the comment input and hides the keyboard; nothing is launched here.
        this.binding.commentView.clearInput();
        // getActivity returns this, so the cast to BaseActivity always succeeds.
        BaseActivity current = (BaseActivity) getActivity();
        current.hideKeyboard2();
    }

    @Override
    public void finishLoading() {
        this.hideLoading();
    }

    @Override
    public android.content.Context getContext() {
        // Returns the application context, not the activity, so it cannot host dialogs or themed
        // views.
        return getApplicationContext();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void showDocument(DocumentTicket documentTicket) {
        FileOpener fileOpener = new FileOpener(this);
        // The same URL is given both as a string and as a parsed Uri.
        fileOpener.open(documentTicket.getUrl(), Uri.parse(documentTicket.getUrl()));
    }

    @Override
    public void showTicketType(TypeTicket type) {

        // The ticket form gets the type and a localized default PIN message. It is started without
        // a callback, so no refresh follows.
        Intent intent = new Intent(this, AddTicketActivity.class);

        Bundle extras = new Bundle();
        extras.putSerializable("type_ticket", type);
        extras.putString("default_pin_msg", LocalizedStrings.get("FORGOTTEN_AND_RESET_PIN"));
        intent.putExtras(extras);

        startActivity(intent);

    } //end_showTicketType

    private void onTicketResult(ActivityResult result) {

        // Result code 147 or RESULT_OK triggers a reload. With origin 1001 the ticket list is
        // reloaded; any other origin, for example 1002 with RESULT_OK, only refreshes this ticket.
        if (result.getResultCode() == 147 || result.getResultCode() == Activity.RESULT_OK) {

            if (presenter.getOrigin() == 1001) {
                this.presenter.reloadTickets();
            } else {
                this.presenter.refreshTicket();
            }
        } //end_if
    } //end_onTicketResult

    @Override
    public void onBackPressed() {

        // Notifications are cleared only when the screen was opened from one. super.onBackPressed
        // is not called; hideProgress finishes the activity instead.
        if (this.presenter.isFromNotification()) {
            NotificationHelper.clear();
        }
        this.hideProgress();
    }

    @Override
    public void hideProgress() {

        // Without changes no result is set, so the caller receives the default RESULT_CANCELED.
        if (this.presenter.hasChanges()) {
            setResult(RESULT_OK);
        }

        finish();
    }

    private void openTicketCode() {

        // The event is tracked before the QR screen opens. The slide-in transition must be set
        // right after startActivity to take effect.
        DeviceInfo.trackEvent(DetailTicketActivity.this, "screenshot");
        Intent intent = new Intent(DetailTicketActivity.this, TicketCodeActivity.class);
        intent.putExtra("ticket", this.presenter.getTicketItem().getTicket());
        intent.putExtra("color", this.presenter.getColor());
        startActivity(intent);
        overridePendingTransition(R.anim.in_from_right, R.anim.no_animation);
    }

    private void onNotesClicked(View v) {
        openNotes();
    } //end_onNotesClicked

    //region Scan

    private void onScanResult(ActivityResult result) {
        Intent data = result.getData();
        // Only a result that carries a SCAN_RESULT extra reaches the presenter; other scanner
        // results are ignored.
        if (data != null && data.hasExtra("SCAN_RESULT"))
            this.presenter.onCodeScanned(data.getStringExtra("SCAN_RESULT"));
    } //end_onScanResult


    //endregion

    private void onPinConfirmed(DialogInterface dialog, int which) {
        // `which` is not checked, so any click this listener receives confirms the PIN.
        this.presenter.confirmPin();
    } //end_onPinConfirmed

    private void onUserSelected(Object item) {
        // Selections that are not a UserInfo are ignored.
        if (item instanceof UserInfo) {
            this.presenter.selectUser((UserInfo) item);
        }
    } //end_onUserSelected


    private void retryWithPin(DocumentTicket document, boolean download, Bundle result) {
        // The entered PIN is stored on the document before the open is retried. The download flag
        // is inverted: a true becomes false for openDocument.
        String pin = result.getString("retry_pin", "");
        document.setSecurityPin(pin);
        this.presenter.openDocument(document, download == false);
    } //end_retryWithPin

    private void applyActionBarIcon() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // If the drawable cannot be loaded, the default Up indicator stays in place.
            Drawable drawable = ResourcesCompat.getDrawable(getResources(), 2131231191, null);
            if (drawable != null) {
                drawable.setColorFilter(ContextCompat.getColor(this, 2131100602), PorterDuff.Mode.SRC_ATOP);
                actionBar.setHomeAsUpIndicator(drawable);
            }
        }
    }

    @Override
    public void showError(String url) {
        // Opens the URL in the web view screen. When it closes, the presenter is notified whatever
        // the result code.
        Intent intent = new Intent(this, ExternalContentWebviewActivity.class);
        intent.putExtra("key_url", url);
        launcher.launch(intent, this::onExternalContentClosed);
    }

    private void onExternalContentClosed(ActivityResult result) {
        this.presenter.onExternalContentResult();
    }

    @Override
    public void showActionTicket(ActionTicket actionTicket) {

        Intent intent = new Intent(this, AddTicketActivity.class);
        // The form gets the ticket, form type, generic fields and colour. Origin 1002 also adds
        // the manager flag and the level id.
        intent.putExtra("ticket", this.presenter.getTicketItem().getTicket());
        intent.putExtra("form_type", presenter.getFormType());
        intent.putExtra("response_generic_fields", this.presenter.getGenericFields());
        intent.putExtra("color", this.presenter.getColor());

        if (presenter.getOrigin() == 1002) {
            intent.putExtra("is_manager", true);
            intent.putExtra("level_id", this.presenter.getLevelId());
        }

        if (actionTicket != null) {
            intent.putExtra("ActionTicket", actionTicket);
        }

        // The form's result is handled by onTicketResult, which reloads or refreshes the ticket.
        launcher.launch(intent, this::onTicketResult);
    } //end_showActionTicket

    @Override
    public void showMessage(String msg) {
        ActionBar actionbar = getSupportActionBar();
        if (actionbar != null) {
            // Titulo
            actionbar.setTitle(Html.fromHtml("<font color='" + AppUtils.colorToHex(getActivity(), 2131100602) + "'>" + msg + "</font>"));
        } //end_if
    } //end_showMessage

    @Override
    public void onDocumentDownloaded(DocumentTicket ticket) {
        // Shows an incorrect-PIN dialog with Retry and Cancel buttons. Any click sent to the
        // listener reopens the PIN dialog, because `which` is not checked.
        DialogUtils.showTwoOptionDialog(this, LocalizedStrings.get("ERROR"), LocalizedStrings.get("INCORRECT_SECURITY_PIN"),
                LocalizedStrings.get("RETRY"), LocalizedStrings.get("CANCEL"), (dialog, which) -> onRetryPinClicked(ticket, dialog, which));
    }

    @Override
    public void showDocumentState(DocumentTicket document, boolean success) {
        // A PIN entered in the dialog goes to retryWithPin, with `success` as its download flag;
        // cancelling tells the presenter through onPinCanceled.
        DialogUtils.showPinDialog(this, success, result -> retryWithPin(document, success, result), result -> onPinCanceled(result));
    } //end_showDocumentState

    private void onRetryPinClicked(DocumentTicket document, DialogInterface dialog, int selected) {
        // Always passes true, so the retry reaches openDocument with false.
        showDocumentState(document, true);
    }

    @Override
    public void hideMenu() {
        // Builds a ZXing scan intent with the custom capture screen, an empty prompt and locked
        // orientation. It is launched so that onScanResult receives the code.
        IntentIntegrator builder = new IntentIntegrator(this);
        builder.setPrompt("");
        builder.setCaptureActivity(CustomCaptureActivity.class);
        builder.setOrientationLocked(true);
        Intent intent = builder.createScanIntent();

        launcher.launch(intent, this::onScanResult);
    }

    private void onPinCanceled(Bundle bundle) {
        this.presenter.cancelPin();
    } //end_onPinCanceled

    @Override
    public void showEmptyView() {

        // Asks for PIN confirmation; the dialog's listener calls onPinConfirmed.
        DialogUtils.showTwoOptionDialog(
                this,
                "",
                LocalizedStrings.get("CONFIRMATION_MSG_PIN"),
                LocalizedStrings.get("CONTINUE"),
                LocalizedStrings.get("CANCEL"),
                this::onPinConfirmed);
    }

    @Override
    public void showTicketDetail(Ticket ticket) {
        // Opens the vacations screen with the ticket; no result is awaited.
        Intent intent = new Intent(this, VacationsActivity.class);
        intent.putExtra("ticket", ticket);
        startActivity(intent);

    } //end_showTicketDetail
}
