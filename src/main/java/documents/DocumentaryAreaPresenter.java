/*
 * Shows a list of documents in a RecyclerView and handles what the user does to a row: opening,
 * folder navigation, the options panel, favourites, server deletion, local download or deletion,
 * sharing and mail. Each document list response comes in through onDocumentsLoaded. That method
 * updates the category, carries open-panel flags over from the last snapshot and rebuilds the
 * image list the gallery uses. It then creates the adapter on the first call and swaps its data on
 * later calls. Server calls start the shared loading view and pass a Bundle that the matching
 * callback reads back, such as the row position for favourites or the address for mail. Dialogs
 * and error handling cast the activity to BaseActivity, so the activity passed in must be one.
 */
package documents;

import requests.AddFavouriteRequest;
import requests.DeleteRequester;

import app.ui.base.BaseActivity;

import brasarex.share.ShareOptionsView;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.valtevel.brasarex.beans.Category;
import com.valtevel.brasarex.beans.CompanyArea;
import com.valtevel.brasarex.beans.Document;
import com.valtevel.brasarex.beans.MultimediaFile;
import com.valtevel.brasarex.dto.BaseDto;
import com.valtevel.brasarex.dto.response.ResponseDocumentaryArea;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.ui.image_viewer.FullScreenImageGalleryActivity;
import com.valtevel.brasarex.ui.wall.documentary_area.DocumentaryAreaActivity;
import com.valtevel.brasarex.ui.wall.documentary_area.pdf_view.PdfViewActivity;
import com.valtevel.brasarex.utils.AppUtils;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import app.util.ApiUrls;
import app.util.LocalizedStrings;
import app.util.DeviceInfo;
import app.util.DocumentDownloadTask;

import dialogs.DialogUtils;

import files.FileOpener;

import java.util.ArrayList;
import java.util.Objects;

import app.permissions.ActivityResultHelper;

import listeners.DocumentActionListener;
import listeners.DocumentItemListener;
import listeners.LoadingView;

import requests.UpdateDocumentRequest;
import requests.DeleteDocumentRequest;
import requests.SendDocumentMailRequest;

/**
 * Acts as the listener for the adapter's row events and for each request it sends, so one instance
 * both starts requests and receives their results.
 */
public class DocumentaryAreaPresenter implements
        DocumentActionListener,
        DocumentListResultListener,
        DocumentItemListener,
        UpdateDocumentRequest.UpdateDocumentListener,
        DeleteDocumentRequest.DeleteDocumentListener,
        SendDocumentMailRequest.SendDocumentMailListener,
        AddFavouriteRequest.AddFavouriteListener,
        DeleteRequester.RemoveFavouriteListener {

    private final RecyclerView recyclerView;
    private final Activity activity;
    /**
     * Local file cache helper, keyed by each document's getNameCache value. It decides whether a
     * document opens locally, can be shared, or offers deletion instead of download.
     */
    private final ActivityResultHelper storage;
    /**
     * Null until the first onDocumentsLoaded. toggleFavourite, removeLocalCopy, onListReloaded and
     * the favourite callbacks all read it, so they rely on a list having been loaded first.
     */
    private DocumentAdapter adapter;
    /**
     * Snapshot of the adapter's items taken on each onListReloaded. It is used only to carry each
     * row's open-options flag over to the next list, matched by id.
     */
    private final ArrayList previousDocuments = new ArrayList();
    /**
     * Holds only image documents, in list order, so its indices are gallery positions, not adapter
     * positions. For [a.pdf, b.jpg, c.png] it holds b and c, and c sits at 1 while its row is 2.
     */
    private ArrayList multimediaFiles;
    private final LoadingView loadingView;
    private final ResponseLogin login;
    /**
     * Replaced by the category of each loaded response; sendByEmail reads whichever one is
     * current.
     */
    private Category category;
    /**
     * Handed to the adapter only when the adapter is created, so it must be set before the first
     * onDocumentsLoaded to take effect.
     */
    private View.OnClickListener optionsClickListener;
    private final CompanyArea companyArea;
    /**
     * The row last tapped through onDocumentClick; onDeleteConfirmed collapses this row's options
     * after a delete.
     */
    private View currentView;

    /**
     * Only stores its collaborators and loads nothing; the list arrives later through
     * onDocumentsLoaded.
     */
    public DocumentaryAreaPresenter(
            Activity activity,
            ResponseLogin login,
            Category category,
            CompanyArea companyArea,
            RecyclerView recyclerView,
            LoadingView loadingView
    ) {
        this.category = category;
        this.recyclerView = recyclerView;
        this.activity = activity;
        this.login = login;
        this.loadingView = loadingView;
        this.companyArea = companyArea;
        // The cache helper is bound to the same activity that shows dialogs and starts intents.
        this.storage = new ActivityResultHelper(this.activity);
    }

    /**
     * Rebuilds the image-only list from scratch on each load, so images no longer in the response
     * drop out. Documents whose type is not an image extension are skipped.
     */
    private void buildMultimediaList(ArrayList list) {
        multimediaFiles = new ArrayList();

        int i;
        for (i = 0; i < list.size(); ++i) {
            Document document = (Document) list.get(i);

            if (AppUtils.isImageExtension(document.getType())) {
                MultimediaFile mm = new MultimediaFile(document.getUrl(), document.getType(), true);
                multimediaFiles.add(mm);
            }
        }

    }

    /**
     * Linear search by URL that returns the first match, or -1 when no image has that URL. It
     * needs buildMultimediaList to have run.
     */
    private int findMultimediaPosition(String target) {
        int i;
        for (i = 0; i < multimediaFiles.size(); ++i) {
            MultimediaFile mm = (MultimediaFile) multimediaFiles.get(i);
            if (mm != null && mm.getUrl().equals(target)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Collapses a row's options panel down to the header's height over 400 ms.
     */
    private void hideOptions(View view) {
        final RelativeLayout header = (RelativeLayout) view.findViewById(2131362647);
        final LinearLayout optionsContainer = (LinearLayout) view.findViewById(2131362729);
        final LinearLayout optionsList = (LinearLayout) view.findViewById(2131362730);
        int currentHeight = optionsContainer.getMeasuredHeight();
        int headerHeight = header.getMeasuredHeight();
        // The options area is the container height minus the header height; for example, a 300 px
        // container with a 120 px header gives 180 px.
        int optionsLayoutHeight = currentHeight - headerHeight;
        int startHeight = optionsContainer.getMeasuredHeight();
        // Because startHeight equals currentHeight, endHeight always works out to the header
        // height: 300 - 180 = 120.
        int endHeight = startHeight - optionsLayoutHeight;
        ValueAnimator valueAnimator = ValueAnimator.ofInt(new int[]{startHeight, endHeight});
        valueAnimator.addUpdateListener((animation) -> {
            DocumentaryAreaPresenter.setAnimatedHeight(optionsContainer, animation);
        });
        // Once collapsed, all four header corners are rounded (all eight radii are 8). The
        // container is then made invisible and its option buttons stop taking clicks, so hidden
        // buttons cannot be pressed.
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator animation) {
                GradientDrawable shape = new GradientDrawable();
                shape.setShape(0);
                shape.setColor(ContextCompat.getColor(header.getContext(), 2131100602));
                float screenWithLessSoftware = 4.0F;
                shape.setCornerRadius(screenWithLessSoftware);
                screenWithLessSoftware = 8.0F;
                shape.setCornerRadii(new float[]{screenWithLessSoftware, screenWithLessSoftware, screenWithLessSoftware, screenWithLessSoftware, screenWithLessSoftware, screenWithLessSoftware, screenWithLessSoftware, screenWithLessSoftware});
                header.setBackground(shape);
                optionsContainer.setVisibility(4);
                DocumentaryAreaPresenter.this.setChildrenClickable(optionsList, false);
            }
        });
        valueAnimator.setDuration(400L);
        valueAnimator.start();
    }

    /**
     * Sends the server delete, collapses the last tapped row and closes the dialog; the list
     * itself is not changed here.
     */
    private void onDeleteConfirmed(Document document, DialogInterface dialog, int which) {
        removeDocument(document);
        hideOptions(currentView);
        dialog.dismiss();
    }

    /**
     * The dialog closes whether or not the local delete succeeded.
     */
    private void onDeleteLocalConfirmed(Document document, DialogInterface dialog, int which) {
        removeLocalCopy(document);
        dialog.dismiss();
    }

    /**
     * Runs on each animation frame, writing the animated value as the container's layout height;
     * setting the layout params again triggers a relayout.
     */
    private static void setAnimatedHeight(LinearLayout linearLayout, ValueAnimator valueAnimator) {
        int val = (Integer) valueAnimator.getAnimatedValue();
        ViewGroup.LayoutParams layoutParams = linearLayout.getLayoutParams();
        layoutParams.height = val;
        linearLayout.setLayoutParams(layoutParams);
    }

    /**
     * Folders open a new documentary-area screen for the folder's external id. Other documents
     * toggle the row's options panel, and the flag is stored on the Document so it survives
     * rebinding and reloads.
     */
    private void onDocumentClick(View view, Document document) {
        currentView = view;

        if (document.isFolder()) {
            Intent intent = new Intent(activity, DocumentaryAreaActivity.class);
            intent.putExtra("category", category);
            intent.putExtra("compary_area", companyArea);
            intent.putExtra("external_id", document.getExternalId());
            activity.startActivity(intent);
        } else if (document.isOptionsVisible()) {
            document.setOptionsVisible(false);
            hideOptions(view);
        } else {
            document.setOptionsVisible(true);
            showOptions(view);
        }
    }

    /**
     * Confirmed removal goes through toggleFavourite, which sees the document is still a favourite
     * and sends the remove request.
     */
    private void onRemoveFavouriteConfirmed(Document document, DialogInterface dialog, int which) {
        toggleFavourite(document);
    }

    /**
     * Same as setAnimatedHeight, but it also makes the container visible on every frame, undoing
     * the invisible state set by hideOptions.
     */
    private static void setAnimatedHeightVisible(LinearLayout linearLayout, ValueAnimator valueAnimator) {
        int val = (Integer) valueAnimator.getAnimatedValue();
        ViewGroup.LayoutParams layoutParams = linearLayout.getLayoutParams();
        layoutParams.height = val;
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setVisibility(0);
    }

    /**
     * Shares the locally cached file rather than the remote URL, so the document must have been
     * downloaded first. The MIME type comes from the extension of the URL.
     */
    private void shareDocument(Document document) {
        MimeTypeMap mime = MimeTypeMap.getSingleton();
        String extension = AppUtils.getFileExtension(document.getUrl());
        String mimeType = mime.getMimeTypeFromExtension(extension);
        Intent share = new Intent(Intent.ACTION_SEND);
        Uri uri = storage.getLocalUri(document.getNameCache());
        try {
            share.setType(mimeType);
            share.putExtra("android.intent.extra.STREAM", Uri.parse(uri.toString()));
            share.putExtra("android.intent.extra.SUBJECT", "Sharing File...");
            share.putExtra("android.intent.extra.TEXT", "Sharing File...");
            activity.startActivity(Intent.createChooser(share, "Share File"));
        } catch (ActivityNotFoundException ignored) {
            Toast.makeText(activity, LocalizedStrings.get("NO_HANDLER"), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Removing a favourite asks for confirmation first; adding one, through onFavouriteClick, does
     * not.
     */
    private void confirmRemoveFavourite(Document document) {
        DialogUtils.showAlertDialog(
                (BaseActivity) activity,
                LocalizedStrings.get("REMOVE_FAVOURITES"),
                LocalizedStrings.get("MSG_CONFIRM_REMOVE_FAVOURITE"),
                LocalizedStrings.get("ACCEPT"),
                (dialog, which) -> {
                    onRemoveFavouriteConfirmed(document, dialog, which);
                }
        );
    }

    /**
     * Opens the cached copy through FileOpener, then reports the open to the server, but only for
     * documents without an external id.
     */
    private void openCachedDocument(Document document) {
        Uri uri = storage.getLocalUri(document.getNameCache());
        FileOpener fileCopier = new FileOpener(activity);
        fileCopier.open(document.getUrl(), uri);
        // The same external-id check guards every open report in this class.
        if (TextUtils.isEmpty(document.getExternalId())) {
            UpdateDocumentRequest.send(
                    ApiUrls.getUpdateDocumentUrl(
                            login.getSessionId(),
                            document.getId(),
                            DeviceInfo.getDeviceId(activity),
                            DeviceInfo.getDeviceName(activity)
                    ),
                    this
            );
        }
    }

    /**
     * Opens the gallery over all loaded images, starting at this document's index in
     * multimediaFiles. It then reports the open the same way openCachedDocument does.
     */
    private void openImageGallery(Document document) {
        int position = findMultimediaPosition(document.getUrl());
        FullScreenImageGalleryActivity.open(activity, multimediaFiles, null, false, position, 0);
        if (TextUtils.isEmpty(document.getExternalId())) {
            UpdateDocumentRequest.send(
                    ApiUrls.getUpdateDocumentUrl(
                            login.getSessionId(),
                            document.getId(),
                            DeviceInfo.getDeviceId(activity),
                            DeviceInfo.getDeviceName(activity)
                    ),
                    this
            );
        }
    }

    /**
     * Expands the options panel to the header height plus 44 dp over 400 ms, whatever the starting
     * height.
     */
    private void showOptions(View view) {
        final RelativeLayout header = (RelativeLayout) view.findViewById(2131362647);
        final LinearLayout optionsContainer = (LinearLayout) view.findViewById(2131362729);
        final LinearLayout optionsList = (LinearLayout) view.findViewById(2131362730);
        int currentHeight = optionsContainer.getMeasuredHeight();
        int headerHeight = header.getMeasuredHeight();
        int optionsLayoutHeight = currentHeight - headerHeight;
        // If dpToPx(44) is 88, the header is 120 and the container is 120, the options area is 0,
        // this value is 88 and endHeight is 208. A 208 px container gives an area of 88, a value
        // of 0 and still an endHeight of 208.
        int optionsHeightCalculated = DeviceInfo.dpToPx(4 * 11) - optionsLayoutHeight;
        int endHeight = optionsHeightCalculated + optionsContainer.getMeasuredHeight();
        int startHeight = optionsContainer.getMeasuredHeight();
        ValueAnimator valueAnimator = ValueAnimator.ofInt(new int[]{startHeight, endHeight});
        valueAnimator.addUpdateListener((animation) -> {
            DocumentaryAreaPresenter.setAnimatedHeightVisible(optionsContainer, animation);
        });
        // After expanding, only the top two corners are rounded (first four radii 8, the rest 0),
        // so the header joins the open panel below. The option buttons take clicks again.
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator animation) {
                GradientDrawable shape = new GradientDrawable();
                shape.setShape(0);
                shape.setColor(ContextCompat.getColor(header.getContext(), 2131100602));
                float screenWidth = 4.0F;
                shape.setCornerRadius(screenWidth);
                screenWidth = 8.0F;
                shape.setCornerRadii(new float[]{screenWidth, screenWidth, screenWidth, screenWidth, 0.0F, 0.0F, 0.0F, 0.0F});
                header.setBackground(shape);
                DocumentaryAreaPresenter.this.setChildrenClickable(optionsList, true);
            }
        });
        valueAnimator.setDuration(400L);
        valueAnimator.start();
    }

    /**
     * Package-level accessors; the anonymous listener in confirmDownload reaches the private
     * fields through them.
     */
    static Activity getActivity(DocumentaryAreaPresenter presenter) {
        return presenter.activity;
    }

    static ResponseLogin getLogin(DocumentaryAreaPresenter presenter) {
        return presenter.login;
    }

    static void setChildrenClickableFor(DocumentaryAreaPresenter presenter, LinearLayout optionsList, boolean enabled) {
        presenter.setChildrenClickable(optionsList, enabled);
    }

    private void toggleFavourite(Document document) {
        String documentId = document.getId();

        // The adapter position is sent along with the request so the callback can redraw that row.
        // It is read now, before any reload changes the list.
        int currentPosition = adapter.getPositionById(document.getId());

        // The current flag picks the request; the response callback later sets the flag at the
        // saved position.
        if (document.isFavourite()) {
            removeFavourite(documentId, 5, currentPosition);
        } else {
            addFavourite(documentId, 5, currentPosition);
        }

    }

    /**
     * Shows the adding loader. onPositionResult reads KEY_POSITION back and stops the loader;
     * failureCall stops it on error. For example, row 3 leads to setFavourite(3, 1).
     */
    private void addFavourite(String itemId, int favoriteType, int position) {
        String url = ApiUrls.getAddFavouriteUrl(
                login.getSessionId(),
                itemId,
                favoriteType,
                "",
                DeviceInfo.getDeviceId(activity),
                DeviceInfo.getDeviceName(activity)
        );
        loadingView.startLoading(LocalizedStrings.get("ADDING"), false);
        Bundle data = new Bundle();
        data.putInt("KEY_POSITION", position);
        AddFavouriteRequest.request(url, data, this);
    }

    /**
     * Mirror of addFavourite; onPositionRemoved clears the flag at the saved position and stops
     * the loader.
     */
    private void removeFavourite(String itemId, int favoriteType, int position) {
        String url = ApiUrls.getRemoveFavouriteUrl(
                login.getSessionId(),
                itemId,
                favoriteType,
                DeviceInfo.getDeviceId(activity),
                DeviceInfo.getDeviceName(activity)
        );
        loadingView.startLoading(LocalizedStrings.get("DELETING"), false);
        Bundle data = new Bundle();
        data.putInt("KEY_POSITION", position);
        DeleteRequester.request(url, data, this);
    }

    /**
     * Copies the open-options flag from the last snapshot onto documents with the same id, so a
     * reload keeps open panels open, while new documents keep their own flag. The comparison runs
     * in n times m steps, and with duplicate ids the last match in the snapshot wins. It does
     * nothing until a snapshot exists.
     */
    private void restoreOptionsVisibility(ArrayList documents) {
        if (previousDocuments.size() > 0) {
            for (int i = 0; i < documents.size(); ++i) {
                for (int j = 0; j < previousDocuments.size(); ++j) {
                    if (Objects.equals(((Document) documents.get(i)).getId(), ((Document) previousDocuments.get(j)).getId())) {
                        ((Document) documents.get(i)).setOptionsVisible(((Document) previousDocuments.get(j)).isOptionsVisible());
                    }
                }
            }
        }

    }

    /**
     * Redraws the whole list only when the cache helper reports the file deleted; otherwise
     * nothing changes on screen.
     */
    private void removeLocalCopy(Document document) {
        if (storage.deleteLocalFile(document.getNameCache())) {
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Code 100 shows the download message, and any other code shows the share prompt followed by a
     * question mark. The code is also passed to DocumentDownloadTask, along with this presenter as
     * its listener.
     */
    private void confirmDownload(Document document, int downloadCode) {
        String downloadText;
        if (downloadCode == 100) {
            downloadText = LocalizedStrings.get("DOWNLOAD_DOCUMENT_MSG");

        } else {
            downloadText = LocalizedStrings.get("DOWNLOAD_SHARE") + "?";
        }
        DialogUtils.showConfirmDialog(
                (BaseActivity) activity,
                LocalizedStrings.get("DOWNLOAD"),
                downloadText,
                LocalizedStrings.get("ACCEPT"),
                LocalizedStrings.get("CANCEL"),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // On accept it reports the open (only when there is no external id),
                        // starts the download and closes the dialog; cancelling does none of
                        // these.
                        if (TextUtils.isEmpty(document.getExternalId())) {
                            UpdateDocumentRequest.send(
                                    ApiUrls.getUpdateDocumentUrl(
                                            getLogin(DocumentaryAreaPresenter.this).getSessionId(),
                                            document.getId(),
                                            DeviceInfo.getDeviceId(DocumentaryAreaPresenter.getActivity(DocumentaryAreaPresenter.this)),
                                            DeviceInfo.getDeviceName(DocumentaryAreaPresenter.getActivity(DocumentaryAreaPresenter.this))
                                    ),
                                    DocumentaryAreaPresenter.this
                            );
                        }

                        DocumentDownloadTask downloadTask = new DocumentDownloadTask(DocumentaryAreaPresenter.getActivity(DocumentaryAreaPresenter.this), document, DocumentaryAreaPresenter.this, downloadCode);
                        downloadTask.start();
                        dialog.dismiss();
                    }
                }
        );
    }

    /**
     * Only direct children change; nested views keep their own clickable state.
     */
    private void setChildrenClickable(LinearLayout container, boolean value) {
        for (int i = 0; i < container.getChildCount(); ++i) {
            container.getChildAt(i).setClickable(value);
        }

    }

    // Callbacks

    @Override
    public void onDocumentSent(Document document) {
        // Redraws every row, since the changed row's position is not known here.
        adapter.notifyDataSetChanged();
    }

    /**
     * Sends the server delete with both the document id and its external id, and starts the
     * removing loader, which failureCall stops on error.
     */
    public void removeDocument(Document document) {
        String url = ApiUrls.getDeleteDocumentUrl(
                this.login.getSessionId(),
                document.getId(),
                document.getExternalId(),
                DeviceInfo.getDeviceId(this.activity),
                DeviceInfo.getDeviceName(this.activity)
        );
        this.loadingView.startLoading(LocalizedStrings.get("REMOVING"), false);
        DeleteDocumentRequest.send(url, this);
    }

    @Override
    public void onListReloaded(BaseDto baseDto) {
        this.loadingView.finishLoading();
        // Stores whatever the adapter holds at this point; the next onDocumentsLoaded copies
        // open-panel flags from it.
        previousDocuments.clear();
        previousDocuments.addAll(this.adapter.getItems());
        this.loadingView.refreshEmptyState();
    }

    @Override
    public void confirmDelete(Document document) {
        // The document is deleted on the server only after the user accepts, through
        // onDeleteConfirmed.
        DialogUtils.showConfirmDialog(
                (BaseActivity) activity,
                LocalizedStrings.get("DELETE"),
                LocalizedStrings.get("DELETE_DOCUMENT_TEXT"),
                LocalizedStrings.get("DELETE"),
                LocalizedStrings.get("CANCEL"),
                (dialog, which) -> {
                    onDeleteConfirmed(document, dialog, which);
                }
        );
    }

    @Override
    public void onDocumentsLoaded(ResponseDocumentaryArea response) {
        // The category is updated first, so an adapter created below gets the response's category.
        this.category = response.getCategory();
        // Flags are restored before the list reaches the adapter, so rows bind with the right
        // panel state.
        this.restoreOptionsVisibility(response.getDocuments());
        this.buildMultimediaList(response.getDocuments());

        // The first load creates and attaches the adapter; later loads reuse it, keeping the
        // listeners it was given at creation.
        if (this.adapter == null) {
            this.adapter = new DocumentAdapter(
                    this.activity,
                    this.login,
                    response.getDocuments(),
                    this.companyArea,
                    this.category,
                    this,
                    this.optionsClickListener,
                    (view, document) -> {
                        onDocumentClick(view, document);
                    }
            );
            this.recyclerView.setAdapter(this.adapter);

        } else {
            this.adapter.setData(response.getDocuments());
        }
    }

    @Override
    public void onPositionResult(BaseDto baseDto, Bundle data) {
        // The document at the saved position stays in the list, now marked as a favourite.
        adapter.setFavourite(data.getInt("KEY_POSITION"), 1);
        this.loadingView.finishLoading();

    }

    @Override
    public void onDocumentDeleteOrDownload(Document document) {
        // One action with two outcomes: a cached file offers deletion of the local copy, and an
        // uncached one offers a download with code 100.
        if (this.storage.existsLocally(document.getNameCache())) {

            DialogUtils.showConfirmDialog(
                    (BaseActivity) activity,
                    LocalizedStrings.get("DELETE"),
                    LocalizedStrings.get("DELETE_LOCAL"),
                    LocalizedStrings.get("DELETE"),
                    LocalizedStrings.get("CANCEL"),
                    ((dialog, which) -> {
                        onDeleteLocalConfirmed(document, dialog, which);
                    })
            );

        } else {
            this.confirmDownload(document, 100);
        }
    }

    @Override
    public void sendByEmail(Document document, String email, String subject) {
        // Uses the category id from the latest load.
        String url = ApiUrls.getSendDocumentMailUrl(
                this.login.getSessionId(),
                document.getId(),
                this.category.getId(),
                document.getExternalId(),
                email,
                subject,
                DeviceInfo.getDeviceId(this.activity),
                DeviceInfo.getDeviceName(this.activity)
        );
        this.loadingView.startLoading(LocalizedStrings.get("SENDING"), false);
        // The email and document name travel in the Bundle, so onMailSent can show them without
        // any state kept here.
        Bundle data = new Bundle();
        data.putString("email", email);
        data.putString("document", document.getName());
        SendDocumentMailRequest.send(url, data, this);
    }

    @Override
    public void setOptionsClickListener(View.OnClickListener listener) {
        this.optionsClickListener = listener;
    }

    @Override
    public void showDocumentOptions(Document document, View view) {
        // Opens the share options for this document, anchored on the tapped view and identified by
        // its name and id.
        new ShareOptionsView(
                this.activity, view, "document", document.getName(), null, document.getId(), false
        );
    }

    @Override
    public void failureCall(HappyException e) {
        ((BaseActivity) activity).handleError(e);
        // The activity handles the error, and the loader is stopped afterwards so it does not stay
        // on screen after a failure.
        this.loadingView.finishLoading();
    }

    @Override
    public void onDocumentOpen(Document document) {
        Intent intent;
        // The order matters: images always go to the gallery even when uncached, cached non-images
        // open locally, and the rest are reported and opened remotely.
        if (AppUtils.isImageExtension(document.getType())) {
            this.openImageGallery(document);
        } else if (this.storage.existsLocally(document.getNameCache())) {
            this.openCachedDocument(document);
        } else {
            if (TextUtils.isEmpty(document.getExternalId())) {
                UpdateDocumentRequest.send(
                        ApiUrls.getUpdateDocumentUrl(
                                this.login.getSessionId(),
                                document.getId(),
                                DeviceInfo.getDeviceId(this.activity), DeviceInfo.getDeviceName(this.activity)
                        ),
                        this
                );
            }

            // A non-downloadable URL containing report.pdf opens in PdfViewActivity, while a
            // downloadable one, or one for notes.docx, goes to a view intent on the URL. The test
            // is a case-sensitive substring match on the whole URL.
            if (document.isCanDownload() || !document.getUrl().contains(".pdf")) {
                intent = new Intent("android.intent.action.VIEW", Uri.parse(document.getUrl()));
            } else {
                intent = new Intent(this.activity, PdfViewActivity.class);
                intent.putExtra("key_url", document.getUrl());
                intent.putExtra("name", document.getName());
            }

            this.activity.startActivity(intent);
        }

    }

    @Override
    public void onFavouriteClick(Document document) {
        // Current favourites need confirmation before removal; non-favourites are added at once.
        if (document.isFavourite()) {
            confirmRemoveFavourite(document);

        } else {
            toggleFavourite(document);
        }

    }

    @Override
    public void onError(String message) {
        // Shows the given message in a dialog with the localized error title.
        DialogUtils.showMessageDialog((BaseActivity) activity, LocalizedStrings.get("ERROR"), message);

    }

    @Override
    public void onPositionRemoved(BaseDto dto, Bundle data) {
        // Clears the flag at the saved position and stops the loader.
        adapter.setFavourite(data.getInt("KEY_POSITION"), 0);
        this.loadingView.finishLoading();

    }

    @Override
    public void onShare(Document document) {
        shareDocument(document);
        // Every row is redrawn after the share sheet has been started.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onMailSent(BaseDto baseDto, Bundle data) {
        // Stops the loader and then confirms using the document name and address carried in the
        // request Bundle.
        this.loadingView.finishLoading();
        DialogUtils.showMessageDialog(
                (BaseActivity) activity,
                data.getString("document"),
                LocalizedStrings.get("DOCUMENT_MAIL_SENT") + " " + data.getString("email")
        );
    }
}
