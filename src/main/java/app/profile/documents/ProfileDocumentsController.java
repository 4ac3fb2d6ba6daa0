/*
 * Drives a profile option detail view through the profile's document folders and their documents.
 * The folder list comes from the bundle and is first drawn by addActionButton. A tap on a folder
 * asks ProfileDocumentsInteractor for its contents, and the interactor answers through the
 * ProfileDocumentsView methods, which swap the adapter's data. One adapter is created for the
 * first non-empty list and reused after that. The email field keeps the last address used, so the
 * mail confirmation can name it.
 */
package app.profile.documents;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.valtevel.brasarex.beans.DocumentProfile;
import com.valtevel.brasarex.dto.response.ResponseProfile;
import com.valtevel.brasarex.utils.AppUtils;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import java.util.ArrayList;

import app.util.LocalizedStrings;
import dialogs.DialogUtils;
import profileoption.ProfileOptionController;
import profileoption.ProfileOptionDetailView;

/**
 * The profile's documents on a profile section screen: its folders (extra "profile_documents"),
 * a private one opened with the user's security PIN, then the folder's documents; a document opens
 * where the server says it can be read, or is mailed. The screen's button goes back to the folders.
 */
public class ProfileDocumentsController implements ProfileOptionController, ProfileDocumentsView,
        DocumentsAdapter.DocumentActionListener {
    private final ProfileOptionDetailView view;
    private final ProfileDocumentsPresenter documents;
    /**
     * The constructor substitutes an empty list when the bundle holds none; showProfile replaces
     * the whole list later.
     */
    private ArrayList folders;
    private DocumentsAdapter adapter;
    /**
     * Address given to the last sendDocument call, read back by showRetryPin for the confirmation.
     */
    private String email;

    public ProfileDocumentsController(ProfileOptionDetailView view, Bundle args) {
        this.view = view;
        ArrayList given = (ArrayList) args.getSerializable("profile_documents");
        this.folders = given != null ? given : new ArrayList();
        this.documents = new ProfileDocumentsInteractor(view.getContext());
        // Registers this controller as the view that the interactor reports its lists, errors and
        // loading states to.
        this.documents.setView(this);
    }

    @Override
    public void initPresenter() {
        view.showHeader(LocalizedStrings.get("DOCUMENTS"), new int[]{AppUtils.primaryColor, AppUtils.primaryColor});
        addActionButton();
    }

    @Override
    public void addActionButton() {
        view.setRefreshing(false);
        // Shows the folders already in hand; no request is made here.
        show(folders);
    }

    /**
     * An empty list shows the empty state and leaves any adapter as it is. The first non-empty
     * list creates the adapter and attaches it to the recycler view, and later lists only replace
     * its data. For example, the folders and then a folder's three documents reuse the same
     * adapter.
     */
    private void show(ArrayList list) {
        if (list.isEmpty()) {
            showDocumentsEmpty();
        } else if (adapter == null) {
            view.showList();
            adapter = new DocumentsAdapter(view.getContext(), list, this);
            view.getRecyclerView().setAdapter(adapter);
        } else {
            view.showList();
            adapter.setData(list);
        }
    }

    /** A folder opens (a private one once the PIN is given); a document is opened. */
    @Override
    public void onDocumentClick(View v, DocumentProfile profile) {
        // A type other than 0 is a document and is downloaded directly; type 0 is a folder, whose
        // contents are requested.
        if (profile.getType() != 0) {
            documents.downloadDocument(profile.getContainer(), profile.getFileName(), profile, false, false);
        } else if (profile.isPrivateAccess()) {
            // The PIN typed into the dialog is passed through AppUtils.md5 before the folder
            // request; a public folder sends an empty PIN instead.
            DialogUtils.showInputDialog(view.getActivity(), LocalizedStrings.get("INSERT_SECURITY_PIN"),
                    LocalizedStrings.get("PIN"), "", 1,
                    (pin, extra) -> documents.sendDocumentRequest(AppUtils.md5(pin), profile.getContainer(), false, profile));
        } else {
            documents.sendDocumentRequest("", profile.getContainer(), false, profile);
        }
    }

    /** Option 1 mails the document; the others open it. */
    @Override
    public void onOptionClick(View v, DocumentProfile profile, int option) {
        if (option == 1) {
            view.onDocumentClick(profile);
        } else {
            // Only option 3 passes true as the last downloadDocument argument; 0, 2 and any other
            // value pass false.
            documents.downloadDocument(profile.getContainer(), profile.getFileName(), profile, false, option == 3);
        }
    }

    public void sendDocument(DocumentProfile document, String email) {
        // Kept before the request so showRetryPin can name this address when the mail has gone
        // out.
        this.email = email;
        documents.sendDocument(email, document.getFileName(), document, false);
    }

    @Override
    public void showDocumentsEmpty() {
        view.showEmptyState(LocalizedStrings.get("NO_DOCUMENTS"), 0);
    }

    @Override
    public void showDocumentList(DocumentProfile profile, ArrayList documents) {
        show(documents);
        view.setRefreshing(true);
    }

    /** The mail went out. */
    @Override
    public void showRetryPin(DocumentProfile profile, boolean updatePlv) {
        view.showDocumentMailSent(profile.getFileName(), email);
    }

    @Override
    public void showDownloadedDocument(DocumentProfile path, boolean open) {
        showDocumentPreview(path, true, open);
    }

    @Override
    public void showDocumentPreview(DocumentProfile profile, boolean includeLink, boolean download) {
        // Every preview opens the document's URL with ACTION_VIEW in whatever activity handles it;
        // includeLink and download do not change what is started.
        view.getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(profile.getUrl())));
    }

    @Override
    public void showDocumentSent(DocumentProfile profile, boolean updatePlv) {
        showDocumentPreview(profile, true, false);
    }

    @Override
    public void showProfile(ResponseProfile profile, String json) {
        // A reloaded profile replaces the folder list and redraws it.
        folders = profile.getDocuments();
        show(folders);
    }

    @Override
    public void errorService(HappyException exception) {
        view.errorService(exception);
    }

    @Override
    public void startLoading(String text, boolean cancelable) {
        view.showTitle(text);
    }

    @Override
    public void finishLoading() {
        view.finishLoading();
    }
}
