/*
 * Lets the user pick photos, one video or one document, uploads them through an UploadTask, and
 * shows a thumbnail or a DonutProgress for each item in a strip. Picker selections go to
 * addImages, addVideo or setDocument. These append ResponseUploadFile entries to the shared files
 * list, start the upload and re-render. The UploadCallback methods then replace, drop or advance
 * those entries as results and progress arrive. dataType records whether the strip holds images
 * (0), a video (1) or nothing (-1), and it decides which getters return data and which renderer
 * runs. Deleted media is not removed at once: its name is collected in dataRemoveFiles and sent by
 * saveRemovedFiles. init must run before any upload, because it creates the upload task and
 * supplies the Activity used by dialogs.
 */
package com.valtevel.brasarex.customviews.story;

import app.ui.base.BaseActivity;

import listeners.LoadingListener;

import upload.UploadCallback;
import upload.ImageResult;
import upload.UploadTask;

import databinding.AddPhotoViewBinding;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnenix.core.config.domain.ConfigJavaHelper;
import com.valtevel.brasarex.R;
import com.valtevel.brasarex.beans.DataRemoveFiles;
import com.valtevel.brasarex.beans.DocumentItem;
import com.valtevel.brasarex.beans.ServerExperiments;
import com.valtevel.brasarex.customviews.attach.AttachPicker;
import com.valtevel.brasarex.customviews.progress_bar.DonutProgress;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.dto.response.ResponseUploadFile;
import com.valtevel.brasarex.ui.cropper.image_editor.ImageEditorActivity;
import com.valtevel.brasarex.utils.AppUtils;

import app.util.ApiUrls;
import app.util.LocalizedStrings;
import app.util.Logger;
import app.util.DeviceInfo;
import app.util.ImageUrls;
import androidx.core.util.Pair;

import app.util.ImageLoader;
import files.FileDetails;
import picker.AttachListener;
import androidx.activity.result.ActivityResult;

import dialogs.DialogUtils;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;

import org.koin.java.KoinJavaComponent;

import network.RequestExecutor;

/**
 * Implements UploadCallback so the UploadTask built in init reports progress, per-file results and
 * completion back here. Every such callback changes files or the flags and then redraws.
 */
public class AddPhotoView extends LinearLayout implements UploadCallback {

    /**
     * Holds the inflated child views. It is set once, by initViews from the constructor.
     */
    private ViewRefs views;

    /**
     * When true, updateVisibility keeps mainLayout shown even when it holds no media views.
     */
    private boolean alwaysVisible = false;
    /**
     * Used as an index into typeKeys, so it must stay within 0..5. It picks the category string
     * sent with image uploads and with the removal request.
     */
    private int deliveryType = 0;
    /**
     * -1 when empty, 0 when files holds images, 1 when it holds a video. getImages, getImageUris,
     * getVideo, reset and onUploadResult all branch on it.
     */
    private int dataType;
    /**
     * True from the moment an upload starts until onUploadsComplete arrives or a cancel clears it.
     */
    private boolean uploading = false;

    /**
     * Media currently shown, in display order. Click listeners capture indices into this list, so
     * every removal is followed by a re-render that rebinds them.
     */
    private ArrayList<ResponseUploadFile> files = new ArrayList<>();
    /**
     * The single attached document, or null. Its presence alone decides whether the footer is
     * shown.
     */
    private DocumentItem document;

    private LoadingListener listener;
    /**
     * Set by isUploading when a caller asks while an upload runs, so onUploadsComplete knows to
     * notify the listener.
     */
    private boolean resumeRequested = false;
    private boolean isRequest;
    private UploadTask uploadManager;
    private Activity activity;

    /**
     * Category keys, selected by deliveryType.
     */
    private static final String typeKeys[] = new String[]{"message", "tickets", "event", "expenses", "posts", "comments"};
    /**
     * When false, no upload is started and renderFiles draws local bitmaps from the content URIs
     * instead of server thumbnails.
     */
    private boolean uploadManagerEnabled = true;
    private String folder;
    /**
     * Accumulates server file names marked for deletion. saveRemovedFiles sends them and then
     * clears the list.
     */
    DataRemoveFiles dataRemoveFiles = new DataRemoveFiles();

    /**
     * One cap shared by the limit check in addImages, the add button and the picker. The add
     * button disappears once files reaches it.
     */
    private int maxImages = 6;
    private int maxVideos = 1;
    private boolean activeImages = true;
    private boolean activeVideos = true;
    private boolean activeDocuments = false;

    /**
     * Per-instance loader that both image renderers use to bind bitmaps or URLs to their
     * ImageViews.
     */
    private final ImageLoader imageLoader;

    public AddPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);

        imageLoader = new ImageLoader(context);

        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.AddPhotoView);
        // Reads index 0 of the AddPhotoView styleable, with a default of 0.
        deliveryType = attributes.getInt(0, 0);

        ResponseLogin user = ResponseLogin.loadInstance(getContext());
        if (user != null) {
            // Types 4 and 5 are kept only when this experiment is on for the stored user's id.
            // With no stored user, the value read from the attributes is kept unchanged.
            if (!ServerExperiments.getInstace(getContext()).getNewImageContainer(user.getId())) {
                if (deliveryType == 4 || deliveryType == 5) {
                    deliveryType = 0;

                }
            }
        }
        // initViews also sets dataType to -1. Without it the int field would default to 0, and the
        // strip would report image mode while empty.
        initViews();
    }

    /**
     * Plain holder for the binding's child views, so the rest of the class works with direct
     * references.
     */
    public static class ViewRefs {

        LinearLayout mainLayout;
        LinearLayout footerLayout;
        ImageView thumbnail;
        TextView titleText;
        ImageView deleteButton;

        public ViewRefs(AddPhotoViewBinding binding) {
            this.mainLayout = binding.mainLayout;
            this.footerLayout = binding.footerLayout;
            this.thumbnail = binding.thumbnail;
            this.titleText = binding.titleText;
            this.deleteButton = binding.deleteButton;
        }
    }

    private void initViews() {
        // Inflates with this view as the parent and attaches at once, so the layout's children
        // become children of this LinearLayout.
        AddPhotoViewBinding binding = AddPhotoViewBinding.inflate(
                (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE), this, true);
        views = new ViewRefs(binding);

        dataType = -1;
    }

    /**
     * Appends picked photos, uploads them and switches to image mode. If the batch does not fit
     * the free slots, every existing entry is first marked for removal and dropped, so the new
     * batch replaces it. A URI that matches a still-pending entry is not added again; its existing
     * upload name is reused instead.
     */
    private void addImages(ArrayList<Uri> photos) {

        ArrayList<String> fileNames = new ArrayList<>();

        // Example: maxImages 6 with 4 files and 3 new photos gives 6 - 4 = 2 < 3, so the old four
        // are cleared. With 2 new photos, 2 < 2 is false and the photos are appended.
        if (exceedsLimit(photos.size())) {
            removeImage(-1);
            files = new ArrayList<>();
        }

        for (int i = 0; i < photos.size(); i++) {
            ResponseUploadFile file = new ResponseUploadFile();
            file.setFileUri(photos.get(i));
            file.setId(com.valtevel.brasarex.utils.AppUtils.generateId());

            // Empty unless an entry with the same URI exists and has no server URL yet.
            String filePath = findUploadedPath(photos.get(i));
            if (TextUtils.isEmpty(filePath)) {
                fileNames.add(file.getUploadName());
                files.add(file);
            } else {
                fileNames.add(filePath);
            }
        }

        // Every photo in the batch is uploaded, including any matched to a pending entry.
        // fileNames is built in the same order as photos, so the two lists line up by index.
        if (uploadManagerEnabled) {
            uploading = true;
            uploadManager.upload(photos, "image", fileNames, AddPhotoView.typeKeys[deliveryType], false);
        }
        renderFiles();
        dataType = 0;
    }

    /**
     * True when photosSize exceeds the free slots, that is, maxImages minus the current count.
     */
    private boolean exceedsLimit(int photosSize) {
        return maxImages - files.size() < photosSize;
    }

    /**
     * Returns the upload name of the first entry with this URI whose file URL is still empty, or
     * an empty string when none matches.
     */
    private String findUploadedPath(Uri photosUri) {
        String filePath = "";

        for (ResponseUploadFile file : files) {
            if (file.getFileUri().equals(photosUri)) {
                if (TextUtils.isEmpty(file.getFileUrl())) {
                    filePath = file.getUploadName();
                    break;
                }
            }
        }
        return filePath;
    }

    /**
     * Replaces whatever files holds with a single video, renders it and starts its upload. If a
     * video is already present, an info dialog is shown first. When an upload task exists, the
     * current video is also marked for removal and all uploads are cancelled.
     */
    private void addVideo(Uri video) {
        if (dataType == 1) {
            DialogUtils.showInfoDialog((BaseActivity) getContext(), "", LocalizedStrings.get("PHOTO_COLLECTION_VIDEO_ERROR"));
            if (uploadManager != null) {
                uploading = false;
                removeAllVideos();
                uploadManager.cancel();
            }
        }

        // Only one video is kept. Leftover entries are dropped here without being marked for
        // removal.
        files.clear();

        ArrayList<String> urlFiles = new ArrayList<>();
        ResponseUploadFile file =  new ResponseUploadFile();
        file.setFileUri(video);
        file.setId(com.valtevel.brasarex.utils.AppUtils.generateId());
        urlFiles.add(file.getUploadName());
        files.add(file);

        ArrayList<Uri> videoArray = new ArrayList<>();
        videoArray.add(video);

        // renderVideo shows only files.get(0), which at this point is the new video.
        renderVideo();

        if (uploadManagerEnabled) {
            uploading = true;
            // Videos are filed under "tickets" only after setIsRequest(true); otherwise the
            // category is empty. Images instead use typeKeys[deliveryType].
            uploadManager.upload(videoArray, "video", urlFiles, isRequest? "tickets" : "", false);
        }
        dataType = 1;
    }

    /**
     * Marks every entry's file name as a video removal, whatever kind the entry is, then empties
     * files. It always notifies the listener, even when files was already empty.
     */
    private void removeAllVideos() {
        for (ResponseUploadFile file : files) {
            dataRemoveFiles.addVideo(file.getFileName());
        }
        files.clear();
        if (listener != null) {
            listener.onFilesCleared();
        }
    }

    /**
     * A position of -1 marks and drops every entry; any other value marks and drops only that
     * index, which must be valid. The listener hears onFilesCleared only when nothing is left.
     */
    private void removeImage(int position) {
        if (position == -1) {
            for (ResponseUploadFile file: files) {
                dataRemoveFiles.addImage(file.getFileName());
            }
            files.clear();
        } else {
            dataRemoveFiles.addImage(files.get(position).getFileName());
            files.remove(position);
        }
        if (files.isEmpty()) {
            if (listener != null) {
                listener.onFilesCleared();
            }
        }
    }

    public void setActivity(Activity act) {
        this.activity = act;
    }

    /**
     * Must stay within the bounds of typeKeys. A value set here skips the experiment fallback that
     * the constructor applies.
     */
    public void setDeliveryType(int deliveryType) {
        this.deliveryType = deliveryType;
    }

    public int getDataType() {
        return dataType;
    }

    /**
     * Required before any upload: builds the UploadTask with the session token and device id and
     * registers this view as its callback. folder is sent later with the removal request.
     */
    public void init(Activity act, String folder) {

        activity = act;
        this.folder = folder;

        uploadManager = new UploadTask(act, DeviceInfo.getSessionToken(getContext()), DeviceInfo.getDeviceId(getContext()), this);
    }

    public void setAlwaysVisible(boolean visible) {
        alwaysVisible = visible;
    }

    /**
     * Adds one photo and uploads it under the fixed category "tickets". It ignores deliveryType
     * and the maxImages check. A null photo does nothing.
     */
    public void setSingleImage(Uri photo) {

        if (photo != null) {
            dataType = 0;

            ArrayList<String> urlFiles = new ArrayList<>();
            ResponseUploadFile file = new ResponseUploadFile();
            file.setFileUri(photo);
            file.setId(com.valtevel.brasarex.utils.AppUtils.generateId());
            urlFiles.add(file.getUploadName());
            files.add(file);

            ArrayList<Uri> photoArray = new ArrayList<>();
            photoArray.add(photo);

            if (uploadManagerEnabled) {
                uploading = true;
                uploadManager.upload(photoArray, "image", urlFiles, "tickets", false);
            }
            renderFiles();
        }
    }

    /**
     * Adds already-hosted images without uploading them. Each entry uses its URL as both URI and
     * file URL, and takes the URL's last path segment as its file name. That name is the one later
     * used for removal.
     */
    public void setOnlineImages(ArrayList<String> photos) {

        for (String photo : photos) {
            ResponseUploadFile file = new ResponseUploadFile();
            file.setFileUri(Uri.parse(photo));
            file.setFileName(com.valtevel.brasarex.utils.AppUtils.getLastPathSegment(photo));
            file.setFileUrl(photo);
            file.setId(com.valtevel.brasarex.utils.AppUtils.generateId());

            files.add(file);
        }

        renderFiles();
        dataType = 0;
    }

    /**
     * Skipping an empty list avoids starting an empty upload and avoids switching dataType to 0.
     */
    public void addImagesIfNotEmpty(ArrayList<Uri> images) {
        if (images.size() > 0) {
            addImages(images);
        }
    }

    public void addVideoIfPresent(Uri video) {
        if (video != null) {
            addVideo(video);
        }
    }

    public void updateVisibility() {

        // The add button counts as a child. So one photo plus the button gives 2 children and the
        // strip is visible; the button alone gives 1, and the strip hides unless alwaysVisible is
        // set.
        boolean mainVisible = alwaysVisible || (views.mainLayout.getChildCount() > 1);
        boolean footerVisible = false;

        if (mainVisible) {
            views.mainLayout.setVisibility(View.VISIBLE);
        } else {
            views.mainLayout.setVisibility(View.GONE);
        }

        if (document != null) {
            views.footerLayout.setVisibility(View.VISIBLE);
            footerVisible = true;
        } else {
            views.footerLayout.setVisibility(View.GONE);
        }

        // The whole view hides only when neither the strip nor the document footer is shown.
        if (mainVisible || footerVisible) {
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
    }

    public boolean hasFiles() {
        return files.size() > 0;
    }

    /**
     * Not a pure getter: asking while an upload runs sets resumeRequested, so the listener later
     * gets onUploadsFinished.
     */
    public boolean isUploading() {
        if (uploading) {
            resumeRequested = true;
        }
        return uploading;
    }

    /**
     * Sets a hosted document without uploading it; its file name is the URL's last path segment.
     * Nothing is drawn until showDocument is called.
     */
    public void setDocumentUrl(String path, String title) {
        document = new DocumentItem();

        document.setUrl(path);
        document.setFileName(com.valtevel.brasarex.utils.AppUtils.getLastPathSegment(path));
        document.setTitle(title);
    }

    /**
     * Draws the document footer: an icon chosen by file extension, the title, and a delete button
     * whose confirmation marks the document for removal.
     */
    public void showDocument(final String fileShortName, final String title) {

        if (getContext() != null) {
            // Takes the text after the last dot and lowercases it, so "Report.PDF" gives "pdf". A
            // name without a dot yields the whole name lowercased, because lastIndexOf returns -1
            // and the substring starts at 0.
            String extension = fileShortName.substring(fileShortName.lastIndexOf(".") + 1).toLowerCase();
            ImageLoader.with(getContext().getApplicationContext()).load(
                    AppUtils.fillPlaceholder("https://cdn.example/storage/resources/ext_XXX.png", extension)).into(
                    views.thumbnail);
        }

        String finalTitle = title;
        // For a picked document, a non-empty name from FileDetails replaces the given title and is
        // stored back on the document. A document set through setDocumentUrl has no URI and keeps
        // the given title.
        if (document.getUri() != null) {
            FileDetails info = FileDetails.fromUri(activity, document.getUri());
            if (info != null) {
                if (!TextUtils.isEmpty(info.getName())) {
                    finalTitle = info.getName();
                    document.setTitle(finalTitle);
                }
            }
        }

        views.titleText.setText(finalTitle);

        // Copied to a final local so the delete listener captures the title in effect when it was
        // bound.
        final String dialogTitle = finalTitle;
        views.deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogUtils.showConfirmDialog(
                        (BaseActivity) getContext(),
                        dialogTitle,
                        LocalizedStrings.get("DELETE_DOCUMENT_TEXT"), LocalizedStrings.get("ACCEPT"), LocalizedStrings.get("CANCEL"),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                flushDocumentRemoval();
                            }
                        }, false);
            }
        });

        updateVisibility();
    }

    /**
     * Does nothing when there is no document. Otherwise it adds the document's file name to the
     * removal list and hides the footer.
     */
    private void flushDocumentRemoval() {
        if (document != null) {
            dataRemoveFiles.addDocument(document.getFileName());
            document = null;
            updateVisibility();
        }
    }

    /**
     * Empty unless in image mode. It returns file names, which setOnlineImages or successful
     * upload results supply.
     */
    public ArrayList<String> getImages() {
        ArrayList<String> images = new ArrayList<>();
        if (dataType == 0) {
            for (ResponseUploadFile file : files) {
                images.add(file.getFileName());
            }
        }
        return images;
    }

    /**
     * Same rule as getImages, but returns the content or parsed URIs instead of names.
     */
    public ArrayList<Uri> getImageUris() {
        ArrayList<Uri> images = new ArrayList<>();
        if (dataType == 0) {
            for (ResponseUploadFile file : files) {
                images.add(file.getFileUri());
            }
        }
        return images;
    }

    /**
     * Returns the first entry's name, and only in video mode; otherwise null.
     */
    public String getVideo() {
        if (dataType == 1) {
            if (files.size() > 0) {
                return files.get(0).getFileName();
            }
        }
        return null;
    }

    /**
     * Returns the field itself, so later marks and clears are visible through the returned object.
     */
    public DataRemoveFiles getFilesForRemove() {
        return dataRemoveFiles;
    }

    public DocumentItem getDocument() {
        return document;
    }

    /**
     * Chooses the renderer by upload mode, not by dataType. Callers pick between renderFiles and
     * renderVideo themselves.
     */
    public void renderFiles() {
        if (uploadManagerEnabled) {
            renderImages();
        } else {
            renderLocalImages();
        }
    }

    /**
     * Rebuilds the strip from local content URIs. Each bitmap is scaled to 76dp, then
     * orientation-corrected using a fresh input stream. A file that cannot be opened is logged and
     * skipped, and the captured indices still match positions in files. With no files, dataType
     * drops to -1.
     */
    public void renderLocalImages() {
        views.mainLayout.removeAllViews();

        if (files.size() > 0) {

            for (int i = 0; i < files.size(); i++) {

                ResponseUploadFile file = files.get(i);

                final int position = i;
                final ImageView imageView = new ImageView(getContext());
                Bitmap temp = DeviceInfo.loadScaledBitmap(getContext(),
                        file.getFileUri(),
                        DeviceInfo.dpToPx(76));
                try {

                    // Needs activity, set by init or setActivity.
                    InputStream is = activity.getContentResolver().openInputStream(file.getFileUri());
                    Bitmap bitmap = AppUtils.correctImageOrientation(is, temp);
                    this.imageLoader.target(imageView).loadBitmap(bitmap);

                    LayoutParams params = new LayoutParams(
                            DeviceInfo.dpToPx(76), DeviceInfo.dpToPx(76));

                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                    params.gravity = Gravity.CENTER_VERTICAL;
                    params.leftMargin = 5;
                    params.rightMargin = 5;

                    imageView.setLayoutParams(params);

                    imageView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The dialog message is the file URL only when debug views are enabled
                            // in config; otherwise it is empty.
                            String deleteMsg = ((ConfigJavaHelper) KoinJavaComponent.get(ConfigJavaHelper.class)).getShowDebugViews()? file.getFileUrl() : "";

                            ArrayList<Pair<String, Integer>> items = buildOptions();
                            final String finalDeleteMsg = deleteMsg;
                            DialogUtils.showOptionsDialog(
                                    (BaseActivity) activity,
                                    LocalizedStrings.get("CHOOSE_OPTION"),
                                    finalDeleteMsg, "", LocalizedStrings.get("CANCEL"), AppUtils.primaryColor,
                                    items, object -> {
                                        // Option ids come from buildOptions. 1 deletes after a
                                        // second confirmation; any other id opens the editor.
                                        int action = (int) object;
                                        if (action == 1) {
                                            DialogUtils.showActionDialog(
                                                    (BaseActivity) activity,
                                                    LocalizedStrings.get("DELETE"),
                                                    LocalizedStrings.get("DELETE_PHOTO_MSG"), LocalizedStrings.get("DELETE"), LocalizedStrings.get("CANCEL"),
                                                    (dialogInterface, i1) -> {
                                                        removeImage(position);
                                                        renderFiles();
                                                    });
                                        } else {
                                            // The editor receives the URI and the index.
                                            // onImageEdited reads the index back to drop the
                                            // original before adding the edited image.
                                            Intent intent = new Intent(activity, ImageEditorActivity.class);
                                            intent.putExtra("cropped_uri", file.getFileUri());
                                            intent.putExtra("KEY_POSITION", position);
                                            ((BaseActivity) activity).launcher.launch(intent, result -> onImageEdited(result));
                                        }
                                    });
                        }
                    });

                    views.mainLayout.addView(imageView);

                } catch (FileNotFoundException e) {
                    Logger.error("AddPhotoView", "load image", e);
                }
            }
        } else {
            dataType = -1;
        }

        addAddButton();
        updateVisibility();
    }

    /**
     * Appended after the media views and left out once files reaches maxImages. It always opens
     * the picker without the document option.
     */
    private void addAddButton() {
        if (files.size() < this.maxImages) {
            final ImageView addButton = new ImageView(getContext());
            addButton.setImageResource(R.drawable.btn_add_content);

            addButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    openPicker(false);
                }
            });

            views.mainLayout.addView(addButton);
        }
    }

    /**
     * Rebuilds the strip for the upload mode. Entries still uploading show a DonutProgress that
     * offers only deletion. Finished entries load their server URL and offer delete or edit.
     */
    private void renderImages() {
        views.mainLayout.removeAllViews();

        if (files.size() > 0) {
            for (int i = 0; i < files.size(); i++) {
                final ResponseUploadFile file = files.get(i);
                final int currentIndex = i;


                if (file.isInProgress()) {
                    DonutProgress donut = new DonutProgress(getContext());
                    donut.setLayoutParams(new LayoutParams(DeviceInfo.dpToPx(60), DeviceInfo.dpToPx(60)));
                    donut.setTextColor(androidx.core.content.ContextCompat.getColor(views.mainLayout.getContext(), R.color.donut_progress_letter));
                    donut.setFinishedStrokeColor(androidx.core.content.ContextCompat.getColor(views.mainLayout.getContext(), R.color.donut_progress_letter));
                    donut.setTextSize(21);
                    donut.setUnfinishedStrokeWidth(10);
                    donut.setFinishedStrokeWidth(10);

                    views.mainLayout.addView(donut);

                    donut.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            DialogUtils.showActionDialog(
                                    (BaseActivity) activity,
                                    LocalizedStrings.get("DELETE"),
                                    ((ConfigJavaHelper) KoinJavaComponent.get(ConfigJavaHelper.class)).getShowDebugViews()? file.getFileUrl() :
                                    LocalizedStrings.get("DELETE_VIDEO_MSG"), LocalizedStrings.get("DELETE"), LocalizedStrings.get("CANCEL"),
                                    (dialogInterface, i1) -> {
                                        // Removes by the index captured at render time; the
                                        // renderFiles call that follows rebinds every index.
                                        removeImage(currentIndex);
                                        renderFiles();
                                    });
                        }
                    });

                } else {
                    ImageView imageView = new ImageView(getContext());
                    // Requests the 180x180 size of the uploaded image's URL.
                    this.imageLoader.target(imageView).loadUrl(ImageUrls.withSize(file.getFileUrl(), "180x180"));

                    LayoutParams params = new LayoutParams(
                            DeviceInfo.dpToPx(76),
                            DeviceInfo.dpToPx(76));

                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    params.gravity = Gravity.CENTER_VERTICAL;
                    params.leftMargin = 5;
                    params.rightMargin = 5;

                    imageView.setLayoutParams(params);

                    imageView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ArrayList<Pair<String, Integer>> items = buildOptions();
                            DialogUtils.showOptionsDialog(
                                    (BaseActivity) activity,
                                    LocalizedStrings.get("CHOOSE_OPTION"),
                                    ((ConfigJavaHelper) KoinJavaComponent.get(ConfigJavaHelper.class)).getShowDebugViews()? file.getFileUrl()
                                    : "", "", LocalizedStrings.get("CANCEL"), AppUtils.primaryColor,
                                    items, item -> {
                                        int action = (int) item;
                                        if (action == 1) {
                                            DialogUtils.showActionDialog(
                                            (BaseActivity) activity,
                                            LocalizedStrings.get("DELETE"),
                                            LocalizedStrings.get("DELETE_PHOTO_MSG"), LocalizedStrings.get("DELETE"), LocalizedStrings.get("CANCEL"),
                                            (dialogInterface, i1) -> {
                                                removeImage(currentIndex);
                                                renderFiles();
                                            });
                                        } else {
                                            Intent intent = new Intent(activity, ImageEditorActivity.class);
                                            intent.putExtra("cropped_uri", file.getFileUri());
                                            intent.putExtra("KEY_POSITION", currentIndex);
                                            ((BaseActivity) activity).launcher.launch(intent, result -> onImageEdited(result));
                                        }
                                    });
                        }
                    });

                    views.mainLayout.addView(imageView);
                }
            }
        } else {
            dataType = -1;
        }

        addAddButton();
        updateVisibility();
    }

    /**
     * Label and id pairs. The option handlers compare against ids 1 (delete) and 2 (edit).
     */
    private ArrayList<Pair<String, Integer>> buildOptions() {
        ArrayList<Pair<String, Integer>> items = new ArrayList<>();

        items.add(new Pair<>(LocalizedStrings.get("DELETE"), 1));
        items.add(new Pair<>(LocalizedStrings.get("EDIT"), 2));

        return items;
    }

    /**
     * Shows only the first entry: a DonutProgress while it uploads, otherwise a thumbnail taken
     * from its URL. Any thumbnail failure is logged and leaves the image blank. An empty list
     * drops dataType to -1.
     */
    private void renderVideo() {
        views.mainLayout.removeAllViews();

        if (files.size() > 0) {
            ResponseUploadFile file = files.get(0);

            if (file.isInProgress()) {
                DonutProgress donut = new DonutProgress(getContext());
                donut.setLayoutParams(new LayoutParams(DeviceInfo.dpToPx(60), DeviceInfo.dpToPx(60)));
                donut.setTextColor(androidx.core.content.ContextCompat.getColor(views.mainLayout.getContext(), R.color.donut_progress_letter));
                donut.setFinishedStrokeColor(androidx.core.content.ContextCompat.getColor(views.mainLayout.getContext(), R.color.donut_progress_letter));
                donut.setTextSize(21);
                donut.setUnfinishedStrokeWidth(10);
                donut.setFinishedStrokeWidth(10);

                views.mainLayout.addView(donut);

                donut.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Unlike tapping a finished video, this path also cancels the file's
                        // upload before clearing.
                        showDeleteFileDialog(file, view);
                    }
                });

            } else {
                Bitmap thumb = null;
                try {
                    thumb = com.valtevel.brasarex.utils.AppUtils.getVideoThumbnail(file.getFileUrl());
                } catch (Throwable e) {
                    Logger.error("AddPhotoView", "loadVideo", e);
                }
                ImageView imageView = new ImageView(getContext());
                imageView.setImageBitmap(thumb);

                LayoutParams params = new LayoutParams(
                        DeviceInfo.dpToPx(76), DeviceInfo.dpToPx(76));

                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                params.gravity = Gravity.CENTER_VERTICAL;
                params.leftMargin = 5;
                params.rightMargin = 5;

                imageView.setLayoutParams(params);

                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        showDeleteVideoDialog(file, view);
                    }
                });

                views.mainLayout.addView(imageView);
            }
        } else {
            dataType = -1;
        }

        addAddButton();
        updateVisibility();
    }

    /**
     * Deletes the finished video: marks it for removal, clears files and redraws, which leaves
     * only the add button.
     */
    private void showDeleteVideoDialog(ResponseUploadFile file, View view) {
        DialogUtils.showActionDialog(
                (BaseActivity) activity, LocalizedStrings.get("DELETE"),
                ((ConfigJavaHelper) KoinJavaComponent.get(ConfigJavaHelper.class)).getShowDebugViews()? file.getFileUrl() :  LocalizedStrings.get("DELETE_VIDEO_MSG"), LocalizedStrings.get("DELETE"), LocalizedStrings.get("CANCEL"),
                (dialogInterface, i) -> {
                    removeAllVideos();
                    renderVideo();
                });
    }

    /**
     * Cancels this file's in-flight upload first, then clears and redraws the same way as for a
     * finished video.
     */
    private void showDeleteFileDialog(ResponseUploadFile file, View view) {
        DialogUtils.showActionDialog(
                (BaseActivity) activity, LocalizedStrings.get("DELETE"),
                ((ConfigJavaHelper) KoinJavaComponent.get(ConfigJavaHelper.class)).getShowDebugViews()? file.getFileUrl() : LocalizedStrings.get("DELETE_VIDEO_MSG"), LocalizedStrings.get("DELETE"), LocalizedStrings.get("CANCEL"),
                (dialogInterface, i) -> {
                    uploadManager.cancelFile(file);
                    removeAllVideos();
                    renderVideo();
                });
    }

    /**
     * Opens the picker with the enabled types and limits, and routes each selection. Picking one
     * media kind while the other is present asks for confirmation. On accept, onMixedTypeConfirmed
     * cancels uploads and clears the old kind before the handler adds the new media; cancel keeps
     * everything as it was.
     */
    private void openPicker(boolean includeDocument) {

        new AttachPicker.Builder(activity,
                buildPickerTypes(includeDocument),
                3,
                1,
                maxImages,
                maxVideos,
                activeImages,
                activeVideos)
                .withCallback(new AttachListener() {
                    @Override
                    public void onImagesSelected(ArrayList<Uri> photos) {
                        // A video is present, so images can only replace it after confirmation.
                        if (dataType == 1) {

                            showMixedTypeError(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    removeAllVideos();
                                    addImages(photos);
                                }
                            });
                        } else {
                            addImages(photos);
                        }
                    }

                    @Override
                    public void onImageSelected(Uri photo) {
                        if (dataType == 1) {
                            showMixedTypeError(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    removeAllVideos();
                                    ArrayList<Uri> photos = new ArrayList<>();
                                    photos.add(photo);

                                    addImages(photos);
                                }
                            });
                        } else {
                            ArrayList<Uri> photos = new ArrayList<>();
                            photos.add(photo);

                            addImages(photos);
                        }
                    }

                    @Override
                    public void onVideoSelected(Uri video) {

                        // Images are present, so the video can only replace them after
                        // confirmation.
                        if (dataType == 0) {
                            showMixedTypeError(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    removeImage(-1);
                                    addVideo(video);
                                }
                            });
                        } else {
                            addVideo(video);
                        }
                    }

                    @Override
                    public void onDocumentSelected(Uri doc) {
                        // Only one document is kept. Replacing it cancels every running upload,
                        // media included, before the new document starts.
                        if (document != null) {
                            DialogUtils.showConfirmDialog(
                                    (BaseActivity) getContext(), "", LocalizedStrings.get("ONLY_ONE_DOCUMENT_POST"), LocalizedStrings.get("ACCEPT"),
                                    LocalizedStrings.get("CANCEL"), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            if (uploading) {
                                                uploading = false;
                                                uploadManager.cancel();
                                            }

                                            setDocument(doc);
                                        }
                                    }, false);
                        } else {
                            setDocument(doc);
                        }
                    }

                    @Override
                    public void onVideosSelected(ArrayList<Uri> videos) {

                        // Only videos.get(0) is used below, however many were picked.
                        if (dataType == 0) {
                            showMixedTypeError(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    files.clear();
                                    addVideo(videos.get(0));
                                }
                            });
                        } else {
                            addVideo(videos.get(0));
                        }
                    }
                }).show();
    }

    // Picker option ids for the enabled attachment types
    private ArrayList<Integer> buildPickerTypes(boolean includeDocument) {
        ArrayList<Integer> types = new ArrayList<>();
        if (activeImages) {
            types.add(101);
            types.add(103);
        }
        if (activeVideos) {
            types.add(102);
        }
        if (includeDocument) {
            types.add(106);
        }
        // Example: images only gives [101, 103], size 2, so 107 is appended. Images with videos
        // gives three ids and nothing more. Videos with the document option also gives two ids and
        // gets 107.
        if (types.size() == 2) {
            types.add(107);
        }
        return types;
    }

    /**
     * Cancel handler for the mixed-type dialog; media is left untouched.
     */
    private static void onDialogCancel(DialogInterface dialogInterface, int i) {
        //DO NOTHING
    }

    public void setMaxImages(int max) {
        this.maxImages = max;
    }

    public void setMaxVideos(int max) {
        this.maxVideos = max;
    }

    public void setActiveImages(boolean active) {
        this.activeImages = active;
    }

    public void setActiveVideos(boolean active) {
        this.activeVideos = active;
    }

    public void setActiveDocuments(boolean active) {
        this.activeDocuments = active;
    }

    /**
     * Creates the document from a picked URI and uploads it as "document" with an empty category.
     * The upload entry is not added to files. The result arrives in the document branch of
     * onUploadResult, which fills in the file name and draws the footer.
     */
    private void setDocument(Uri document) {
        this.document = new DocumentItem();
        this.document.setUri(document);

        ArrayList<Uri> documents = new ArrayList<>();
        documents.add(document);

        ArrayList<String> fileNames = new ArrayList<>();
        ResponseUploadFile file = new ResponseUploadFile();
        file.setFileUri(document);
        file.setId(com.valtevel.brasarex.utils.AppUtils.generateId());
        fileNames.add(file.getUploadName());

        if (uploadManagerEnabled) {
            uploading = true;
            uploadManager.upload(documents, "document", fileNames, "", true);
        }
    }

    /**
     * Asks for confirmation before media of one kind replaces the other; the caller's handler runs
     * only if the user accepts.
     */
    private void showMixedTypeError(DialogInterface.OnClickListener ok) {
        DialogUtils.showConfirmDialogWithCancel(
                (BaseActivity) getContext(), "",
                LocalizedStrings.get("PHOTO_COLLECTOIN_MIX_ERROR"), LocalizedStrings.get("ACCEPT"), LocalizedStrings.get("CANCEL"),
                (dialogInterface, i) -> onMixedTypeConfirmed(ok, dialogInterface, i),
                (dialogInterface, i) -> onDialogCancel(dialogInterface, i),
                false);
    }

    /**
     * The order is fixed: stop uploads, mark the current kind for removal, then let the caller's
     * handler add the new media.
     */
    private void onMixedTypeConfirmed(DialogInterface.OnClickListener ok, DialogInterface dialogInterface, int i) {
        if (uploading) {
            uploading = false;
            uploadManager.cancel();
        }
        if (dataType == 0) {
            removeImage(-1);
        } else {
            removeAllVideos();
        }
        ok.onClick(dialogInterface, i);
    }

    /**
     * Passes the byte count to the first DonutProgress in the strip and stops. With several
     * uploads in progress, only that ring advances.
     */
    @Override
    public void onProgress(long bytes) {

        boolean found = false;

        for( int i = 0; i < views.mainLayout.getChildCount() && !found; i++ ) {
            View current = views.mainLayout.getChildAt(i);
            if (current instanceof  DonutProgress) {
                DonutProgress donnut = (DonutProgress) current;
                donnut.setProgress(bytes);
                found = true;
            }
        }
    }

    /**
     * Clears uploading. The listener is told only if a caller asked through isUploading meanwhile
     * and a listener is set; the flag resets only in that case.
     */
    @Override
    public void onUploadsComplete() {
        uploading = false;
        if (resumeRequested) {
            if (listener != null) {
                resumeRequested = false;
                listener.onUploadsFinished();
            }
        }
    }

    /**
     * For media, finds the entry with the same URI and upload name. A failed upload drops it; a
     * successful one is replaced by the returned file, which carries its URL and server name. The
     * strip is then redrawn for the current mode. A document result instead updates the document's
     * file name and draws its footer.
     */
    @Override
    public void onUploadResult(ImageResult result) {
        if (!result.getType().equals("document")) {
            for (int i = 0; i < files.size(); i++) {
                ResponseUploadFile file = files.get(i);
                // Matching on the upload name as well means a URI picked twice updates only the
                // entry this upload belongs to.
                if (file.getFileUri().equals(result.getFile().getFileUri())) {
                    if (file.getUploadName().equals(result.getFile().getUploadName())) {
                        if (result.getFile().isFailed()) {
                            files.remove(i);
                        } else {
                            files.set(i, result.getFile());
                            if (listener != null) {
                                listener.onFileUploaded();
                            }
                        }
                        break;
                    }
                }
            }

            // With dataType -1 nothing is redrawn here.
            if (dataType == 0) {
                renderFiles();
            } else if (dataType == 1) {
                renderVideo();
            }
        } else {
            document.setFileName(result.getFile().getFileName());
            showDocument(result.getFile().getFileUrl(), result.getFile().getFileName());
        }
    }

    /**
     * Applies only a RESULT_OK that carries data. The original at the returned index is marked
     * removed and dropped, then the edited URI goes through addImages, which uploads it when
     * uploads are on.
     */
    private void onImageEdited(ActivityResult result) {
        int resultCode = result.getResultCode();
        Intent data = result.getData();

        if (resultCode == Activity.RESULT_OK && data != null) {
            Uri uri = data.getParcelableExtra("cropped_uri");
            // -1 means no index came back, so nothing is removed.
            int positionRemove = data.getIntExtra("KEY_POSITION", -1);
            if (positionRemove != -1) {
                removeImage(positionRemove);
            }

            ArrayList<Uri> uriList = new ArrayList<>();
            uriList.add(uri);

            addImages(uriList);
        }
    }

    /** Opens the gallery to pick images or a video. */
    public void openPicker() {
        openPicker(false);
    }

    /** Back to the given media, those added since being let go. */
    public void restoreMedia(ArrayList<String> images, ArrayList<String> videos, String type) {
        // Restores hosted media and takes their names back off the removal list, so the next
        // saveRemovedFiles does not delete them. A non-empty videos list ends in video mode,
        // because setOnlineThumbnail runs last, clears the layout and sets dataType to 1.
        files.clear();
        for (String pathName : images) {
            unmarkRemovedImage(pathName);
        }
        setOnlineImages(images);
        if (!videos.isEmpty()) {
            unmarkRemovedImage(videos.get(0));
            String videoName = AppUtils.getLastPathSegment(videos.get(0));
            // Names are compared as last path segments, the same way setOnlineImages and
            // setOnlineThumbnail derive file names; only the first match is taken off.
            for (int i = 0; i < dataRemoveFiles.getVideo().size(); i++) {
                if (dataRemoveFiles.getVideo().get(i).equals(videoName)) {
                    dataRemoveFiles.removeVideo(i);
                    break;
                }
            }
            setOnlineThumbnail(videos.get(0));
        }
    }

    /**
     * Takes one occurrence of the path's last segment off the image removal list, if it is there.
     */
    private void unmarkRemovedImage(String pathName) {
        String name = AppUtils.getLastPathSegment(pathName);
        for (int i = 0; i < dataRemoveFiles.getImages().size(); i++) {
            if (dataRemoveFiles.getImages().get(i).equals(name)) {
                dataRemoveFiles.removeImage(i);
                break;
            }
        }
    }

    /** Lets go of the media picked. */
    public void discardMedia() {
        // Marks every entry as an image removal, whatever dataType is, then redraws with only the
        // add button.
        removeImage(-1);
        renderFiles();
    }

    public void setIAddPhoto(LoadingListener listener) {
        this.listener = listener;
    }

    public void setIsRequest(boolean isRequest) {
        this.isRequest = isRequest;
    }

    /**
     * Shows a hosted video as a single thumbnail and adds it to files without uploading. files is
     * not cleared here, so the caller decides what it already holds. An empty URL drops dataType
     * back to -1 and leaves only the add button.
     */
    public void setOnlineThumbnail(final String url) {

        views.mainLayout.removeAllViews();
        dataType = 1;

        if (!TextUtils.isEmpty(url)) {
            Bitmap thumb = null;
            try {
                thumb = AppUtils.getVideoThumbnail(url);
            } catch (Throwable e) {
                Logger.error("AddPhotoView", "thumbnail video", e);
            }
            ImageView imageView = new ImageView(getContext());
            imageView.setImageBitmap(thumb);

            LayoutParams params = new LayoutParams(
                    DeviceInfo.dpToPx(76), DeviceInfo.dpToPx(76));

            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            params.gravity = Gravity.CENTER_VERTICAL;
            params.leftMargin = 5;
            params.rightMargin = 5;

            imageView.setLayoutParams(params);

            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    showDeleteRemoteVideoDialog(url, view);
                }
            });

            ResponseUploadFile file = new ResponseUploadFile();
            file.setFileUri(Uri.parse(url));
            file.setFileName(com.valtevel.brasarex.utils.AppUtils.getLastPathSegment(url));
            file.setFileUrl(url);
            file.setId(com.valtevel.brasarex.utils.AppUtils.generateId());

            files.add(file);

            views.mainLayout.addView(imageView);
        } else {
            dataType = -1;
        }

        addAddButton();
        updateVisibility();
    }

    /**
     * Same removal path as a finished local video; the URL only feeds the debug dialog text.
     */
    private void showDeleteRemoteVideoDialog(final String url, final View view) {
        DialogUtils.showActionDialog(
                (BaseActivity) activity,
                LocalizedStrings.get("DELETE"),
                ((ConfigJavaHelper) KoinJavaComponent.get(ConfigJavaHelper.class)).getShowDebugViews()? url : LocalizedStrings.get("DELETE_VIDEO_MSG"), LocalizedStrings.get("DELETE"), LocalizedStrings.get("CANCEL"),
                (dialogInterface, i) -> {
                    removeAllVideos();
                    renderVideo();
                });
    }

    /**
     * Must be set before media is added, since it decides both whether uploads start and which
     * renderer renderFiles uses.
     */
    public void setUploadManagerEnabled(boolean enable) {
        this.uploadManagerEnabled = enable;
    }

    /**
     * Marks all media and the document for removal and sends the list at once.
     */
    public void clearAndSave() {
        if (dataType == 0) {
            removeImage(-1);
        } else {
            removeAllVideos();
        }
        flushDocumentRemoval();

        saveRemovedFiles();
    }

    /**
     * Same as removeRemoteFiles followed by an immediate removal request.
     */
    public void removeRemoteFilesAndSave(ArrayList<String> images, ArrayList<String> videos, String fileName) {
        removeRemoteFiles(images, videos, fileName);

        saveRemovedFiles();
    }

    /**
     * Marks all current media and the document for removal, then takes the given hosted names back
     * off the lists, so only media absent from them is deleted. Example in image mode: files
     * holding a.jpg and b.jpg with imagesRemove [".../a.jpg"] leaves only b.jpg on the removal
     * list.
     */
    public void removeRemoteFiles(ArrayList<String> imagesRemove, ArrayList<String> videoRemove, String fileRemove) {

        if (dataType == 0) {
            removeImage(-1);
        } else {
            removeAllVideos();
        }
        flushDocumentRemoval();

        for (String pathName : imagesRemove) {
            for (int i = 0; i < dataRemoveFiles.getImages().size(); i++) {
                if (dataRemoveFiles.getImages().get(i).equals(com.valtevel.brasarex.utils.AppUtils.getLastPathSegment(pathName))) {
                    dataRemoveFiles.removeImage(i);
                    break;
                }
            }
        }

        for (String pathName : videoRemove) {
            for (int i = 0; i < dataRemoveFiles.getVideo().size(); i++) {
                if (dataRemoveFiles.getVideo().get(i).equals(com.valtevel.brasarex.utils.AppUtils.getLastPathSegment(pathName))) {
                    dataRemoveFiles.removeVideo(i);
                    break;
                }
            }
        }

        for (int j = 0; j < dataRemoveFiles.getDocuments().size(); j++) {
            if (dataRemoveFiles.getDocuments().get(j).equals(com.valtevel.brasarex.utils.AppUtils.getLastPathSegment(fileRemove))) {
                dataRemoveFiles.removeDocument(j);
                break;
            }
        }
    }

    /**
     * Sends one removal request with folder from init and the typeKeys category, passing no result
     * callback. It clears the list right after, so each name is sent at most once.
     */
    public void saveRemovedFiles() {
        if (dataRemoveFiles.hasData()) {
            RequestExecutor.execute(ApiUrls.removeFilesRequest(dataRemoveFiles, folder, typeKeys[deliveryType], DeviceInfo.getSessionToken(getContext()), DeviceInfo.getDeviceId(getContext())), null);
            dataRemoveFiles.clearData();
        }
    }

    /**
     * Empties files without marking anything for removal, redraws for the current mode, and sends
     * whatever was already marked.
     */
    public void reset() {
        files.clear();

        //render
        if (dataType == 0) {
            renderFiles();
        } else {
            renderVideo();
        }

        //deletion
        saveRemovedFiles();
    }

    /**
     * The only entry point that can include the document option, and only after
     * setActiveDocuments(true).
     */
    public void openPickerFromSettings() {
        openPicker(activeDocuments);
    }
}
