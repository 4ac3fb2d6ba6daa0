/*
 * Presenter between SignaturesView and SignaturesInteractorImpl. Init builds the adapter and
 * starts a fetch; onSignaturesLoaded keeps the whole list, and selectTab filters it for the
 * current tab. Signing starts with an empty PIN. When the interactor calls showPinDialog or
 * showSignFailed, the view collects a PIN, and retrySign repeats the request for the guid kept in
 * signingGuid. Finished actions and status checks trigger another fetch.
 */
package app.signatures;

import android.text.TextUtils;

import com.valtevel.brasarex.beans.DocumentTicket;
import com.valtevel.brasarex.beans.Signature;
import com.valtevel.brasarex.dto.response.ResponseListSigns;
import com.valtevel.brasarex.utils.AppUtils;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import app.permissions.ActivityResultHelper;
import app.util.LocalizedStrings;

import java.util.ArrayList;

/**
 * The signatures list: tab 0 the pending requests, tab 1 the signed ones. Signing asks the server
 * first without a PIN; when it wants one the PIN is asked, and asked again while it is wrong. A
 * request with a signing page is signed there, and the list is read again when it closes.
 */
public class SignaturesPresenterImpl implements SignaturesPresenter, SignatureAdapter.SignatureActionListener {

    private final SignaturesView view;
    private final SignaturesInteractor interactor;
    private SignatureAdapter adapter;
    /**
     * The full list for both tabs; only selectTab decides which part is shown.
     */
    private ArrayList<Signature> signatures = new ArrayList<>();
    /**
     * Kept so that a reload redraws the same tab.
     */
    private int tab;
    /** The request being signed while its PIN is asked. */
    private String signingGuid;

    public SignaturesPresenterImpl(SignaturesView view) {
        this.view = view;
        this.interactor = new SignaturesInteractorImpl(view.getContext());
        this.interactor.attachPresenter(this);
    }

    @Override
    public void init() {
        view.setupTabs();
        view.setupLayoutManager();
        // Created empty and filled by selectTab, which reads it, so selectTab must not run before
        // init.
        adapter = new SignatureAdapter(new ArrayList<>(), this);
        view.setAdapter(adapter);
        view.selectTab(tab);
        interactor.fetchSignatures();
    }

    @Override
    public void selectTab(int tab) {
        this.tab = tab;
        ArrayList<Signature> shown = new ArrayList<>();
        for (Signature signature : signatures) {
            // Tab 1 keeps signed requests; tab 0, like any value other than 1, keeps the unsigned
            // ones.
            if (signature.isSigned() == (tab == 1)) {
                shown.add(signature);
            }
        }
        adapter.setData(shown);
        // With three pending and no signed requests, tab 0 shows three rows and tab 1 the empty
        // state.
        view.showEmptyState(shown.isEmpty());
    }

    @Override
    public void loadSignatures(String result) {
        // The result text is not read: a status check runs first, and onStatusChecked then fetches
        // the list.
        interactor.checkSignStatus();
    }

    @Override
    public void onSignClicked(Signature signature) {
        if (signature.isSigned()) {
            return;
        }
        // Checks in order: signing unavailable, then an external signing page, then the in-app
        // request.
        if (!interactor.canSign()) {
            view.showInfoDialog(LocalizedStrings.get("DIGITAL_SIGNATURE"), LocalizedStrings.get("SIGNATURE_NOT_AVAILABLE"));
        } else if (!TextUtils.isEmpty(signature.getUrl())) {
            view.openExternalContent(signature.getUrl(), signature.getTitle());
        } else {
            // A request without documents signs a new DocumentTicket; otherwise only its first
            // document is sent.
            DocumentTicket document = signature.getDocuments().isEmpty() ? new DocumentTicket() : signature.getDocuments().get(0);
            // Cleared so the first attempt always goes out without a PIN.
            document.setSecurityPin("");
            // Kept for retrySign, which receives the document but not the guid.
            signingGuid = signature.getGuid();
            interactor.signDocument("", document, signingGuid);
        }
    }

    @Override
    public void onDocumentClicked(Signature signature, DocumentTicket document) {
        interactor.downloadDocument(signature.getGuid(), document);
    }

    @Override
    public void confirmPin() {
        view.openChangePin();
    }

    @Override
    public void retrySign(String oldPin, DocumentTicket document, boolean pinValid) {
        String pin = document.getSecurityPin();
        // An empty PIN is sent as an empty string, any other PIN passed through AppUtils.md5.
        interactor.signDocument(TextUtils.isEmpty(pin) ? "" : AppUtils.md5(pin), document, signingGuid);
    }

    @Override
    public void cancelPin() {
        view.finishLoading();
    }

    @Override
    public void showPinDialog(DocumentTicket document, String guid, boolean isPinRequired) {
        view.requestPinAndRetry("", document, isPinRequired);
    }

    @Override
    public void finishLoading() {
        view.finishLoading();
    }

    @Override
    public void showSignFailed(DocumentTicket document, String guid) {
        // A failed signature asks for the PIN again and marks it as required.
        view.requestPinAndRetry("", document, true);
    }

    @Override
    public void onDocumentSaved(DocumentTicket document, String guid) {
        // The saved file is located again by the document's name.
        view.openDocument(document.getName(), new ActivityResultHelper(view.getContext()).getFileUri(document.getName()));
    }

    @Override
    public void onStatusChecked() {
        interactor.fetchSignatures();
    }

    @Override
    public void errorService(HappyException exception) {
        view.errorService(exception);
    }

    @Override
    public void onListFailed() {
        view.showEmptyState(true);
    }

    @Override
    public void onSignaturesLoaded(ResponseListSigns data) {
        // Replaces the whole list and redraws the current tab.
        signatures = data.getSignatures();
        selectTab(tab);
    }

    @Override
    public void onActionDone() {
        interactor.fetchSignatures();
    }

    @Override
    public void showLoading(String message) {
        view.showMessageAndReload(message);
    }
}
