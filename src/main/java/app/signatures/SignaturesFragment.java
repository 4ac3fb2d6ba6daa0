/*
 * Hosts the signatures screen as the passive side of a presenter. onCreateView inflates the
 * layout, creates the presenter with this fragment and calls init, and from then on the presenter
 * drives the screen through the SignaturesView methods. Input flows back the other way: tab taps,
 * PIN dialog results and the return from the external content screen each call presenter methods.
 * The binding and presenter fields are only set in onCreateView, so the view methods depend on it
 * having run first.
 */
package app.signatures;

import app.ui.base.BaseActivity;
import app.ui.base.BaseFragment;

import databinding.FragmentSignaturesBinding;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.util.LocalizedStrings;

import com.valtevel.brasarex.beans.DocumentTicket;
import com.valtevel.brasarex.beans.TypeTicket;
import com.valtevel.brasarex.ui.external_content.ExternalContentWebviewActivity;
import com.valtevel.brasarex.ui.reports.add_ticket.AddTicketActivity;
import com.valtevel.brasarex.ui.reports.detail_ticket.DetailTicketActivity;
import com.valtevel.brasarex.ui.settings.security.change_pin.ChangePinActivity;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import androidx.activity.result.ActivityResult;

import dialogs.DialogUtils;

import files.FileOpener;

/**
 * Fragment responsible for pending and completed signature lists.
 */
public class SignaturesFragment extends BaseFragment implements SignaturesView {

    private SignaturesPresenter presenter;
    private FragmentSignaturesBinding binding;

    public static SignaturesFragment newInstance() {
        return new SignaturesFragment();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentSignaturesBinding.inflate(inflater, container, false);

        // binding is assigned before the presenter is created and initialised, so any view method
        // the presenter calls during init finds the layout in place.
        presenter = new SignaturesPresenterImpl(this);
        presenter.init();

        return binding.getRoot();
    }

    @Override
    public void openChangePin() {
        final Intent intent = new Intent(getActivity(), ChangePinActivity.class);
        final Bundle bundle = new Bundle();
        bundle.putBoolean("reset_true", true);

        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void setupTabs() {
        binding.pendingTab.setText(LocalizedStrings.get("PENDING"));
        binding.completedTab.setText(LocalizedStrings.get("COMPLETED"));

        // Pending is index 0 and completed is index 1. updateTabs uses these same numbers as child
        // positions in tabsLayout, so the tabs must sit there in that order for the right one to
        // be highlighted.
        binding.pendingTab.setOnClickListener(this::onPendingTabClick);
        binding.completedTab.setOnClickListener(this::onCompletedTabClick);
    }

    @Override
    public void openAddTicket(final TypeTicket v) {
        final Intent intent = new Intent(getActivity(), AddTicketActivity.class);
        final Bundle bundle = new Bundle();
        bundle.putSerializable("type_ticket", v);
        bundle.putString("default_pin_msg", LocalizedStrings.get("FORGOTTEN_AND_RESET_PIN"));

        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void openDetailTicket(final String identifier) {
        final Intent intent = new Intent(getContext(), DetailTicketActivity.class);
        final Bundle bundle = new Bundle();
        bundle.putString("identifier", identifier);
        bundle.putString("type", String.valueOf(10));

        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void selectTab(int index) {
        // Only restyles the tabs. Unlike a tab tap, it does not call presenter.selectTab, so a
        // selection driven by the presenter is not reported back to it.
        updateTabs(index);
    }

    @Override
    public void requestPinAndRetry(String oldPin, DocumentTicket document, boolean isLoginPin) {
        // The host activity must be a BaseActivity. On confirm, the dialog's result bundle goes to
        // retryWithPin together with the document and old PIN captured here. On cancel, the
        // presenter is told through onPinCancelled.
        DialogUtils.showPinDialog(
                (BaseActivity) getActivity(),
                isLoginPin,
                bundle -> retryWithPin(document, oldPin, isLoginPin, bundle),
                this::onPinCancelled);
    }

    @Override
    public void showMessageAndReload(String message) {
        // Only sets the loading text and shows the loading state; no request is started here.
        setLoadingMessage(message);
        showLoading2();
    }

    @Override
    public void setupLayoutManager() {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());

        binding.recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void setAdapter(SignatureAdapter adapter) {
        binding.recyclerView.setAdapter(adapter);
    }

    @Override
    public void showEmptyState(boolean isEmpty) {
        // An empty list shows the localized empty message in emptyView; otherwise emptyView is
        // hidden entirely.
        if (isEmpty) {
            final SpannableString emptyMessage =
                    new SpannableString(LocalizedStrings.get("SIGNATURE_LIST_EMPTY"));
            binding.emptyView.setVisibility(View.VISIBLE);
            binding.emptyView.showMessage(emptyMessage, 2131231627);
        } else {
            binding.emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showPinConfirmation() {
        DialogUtils.showConfirmDialog(
                (BaseActivity) getActivity(),
                "",
                LocalizedStrings.get("CONFIRMATION_MSG_PIN"),
                LocalizedStrings.get("CONTINUE"),
                LocalizedStrings.get("CANCEL"),
                (dialog, option) -> onConfirmPin(dialog, option));
    }

    @Override
    public void openExternalContent(String url, String title) {
        Intent intent = new Intent(getActivity(), ExternalContentWebviewActivity.class);
        intent.putExtra("key_url", url);
        // The title is captured here and passed to presenter.loadSignatures through
        // onOpenExternalContent when the launched screen returns. The activity result itself is
        // not examined.
        activityResultHelper.startForResult(
                intent, result -> onOpenExternalContent(title, result));
    }

    @Override
    public void openDocument(String guid, Uri data) {
        new FileOpener(getActivity()).open(guid, data);
    }

    @Override
    public void finishLoading() {
        hideLoading3();
    }

    @Override
    public void showInfoDialog(String title, String message) {
        DialogUtils.showMessageDialog((BaseActivity) getActivity(), title, message);
    }

    @Override
    public void errorService(HappyException exception) {
        // getActivity() is null once the fragment is detached, so late service errors are dropped
        // rather than dereferenced. The host must be a BaseActivity.
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).handleError(exception);
        }
    }

    private void updateTabs(int index) {
        // Each child of tabsLayout is cast to TextView, so every child must be one. The child at
        // index is highlighted and all others are reset. For example, index 1 with two tabs resets
        // child 0 and highlights child 1, and an index outside the range resets them all.
        for (int i = 0; i < binding.tabsLayout.getChildCount(); i++) {
            if (i == index) {
                styleSelectedTab((TextView) binding.tabsLayout.getChildAt(i));
            } else {
                styleUnselectedTab((TextView) binding.tabsLayout.getChildAt(i));
            }
        }
    }

    private void styleSelectedTab(TextView tab) {
        // Skipped while the fragment has no context, which leaves the tab's look unchanged.
        if (getContext() != null) {
            tab.setTextColor(getContext().getResources().getColor(2131100602));
            final Drawable selectedBackground =
                    ResourcesCompat.getDrawable(
                            getResources(),
                            2131230867,
                            null);
            if (selectedBackground != null) {
                selectedBackground.setColorFilter(
                        getResources().getColor(2131100571),
                        PorterDuff.Mode.SRC_ATOP);
                tab.setBackground(selectedBackground);
            }
        }
    }

    private void styleUnselectedTab(TextView tab) {
        tab.setTextColor(getResources().getColor(2131100571));
        tab.setBackground(null);
    }

    private void onTabSelected(int index) {
        // The presenter is told first, then the tabs are restyled locally.
        presenter.selectTab(index);
        updateTabs(index);
    }

    private void onPendingTabClick(View v) {
        onTabSelected(0);
    }

    private void onCompletedTabClick(View v) {
        onTabSelected(1);
    }

    private void onConfirmPin(DialogInterface dialog, int option) {
        presenter.confirmPin();
    }

    private void onPinCancelled(final Bundle data) {
        presenter.cancelPin();
    }

    private void retryWithPin(DocumentTicket document, String oldPin, boolean isLoginPin,
                              Bundle data) {
        // The new PIN is read from the dialog bundle under retry_pin, defaulting to an empty
        // string, and written into the document before the retry. The last argument inverts
        // isLoginPin, so a login-PIN prompt retries with false and a signing-PIN prompt retries
        // with true.
        document.setSecurityPin(data.getString("retry_pin", ""));
        presenter.retrySign(oldPin, document, !isLoginPin);
    }

    private void onOpenExternalContent(String result, ActivityResult activityResult) {
        // The title from openExternalContent arrives here as result and is forwarded unchanged to
        // loadSignatures.
        reloadSignatures(result);
    }

    private void reloadSignatures(String result) {
        presenter.loadSignatures(result);
    }
}
