/*
 * Tracks one file upload. The app sets the local side (fileUri, filePath and the id) through
 * setters, and the server's answer fills fileName and fileUrl. isNoFile, isInProgress and isFailed
 * read these together: a picked file with no name or URL yet and no failure is in progress, and it
 * stops being in progress once either value arrives or it is marked failed.
 */
package com.valtevel.brasarex.dto.response;

import android.net.Uri;
import android.text.TextUtils;

import com.valtevel.brasarex.dto.BaseDto;

import com.google.gson.annotations.SerializedName;

public class ResponseUploadFile extends BaseDto {

    @SerializedName("file_name")
    String fileName = "";
    @SerializedName("file_url")
    String fileUrl = "";
    Uri fileUri;
    String filePath = "";
    /**
     * Starts true, so a new entry counts as uploadable until setUploadable(false) is called.
     */
    private boolean uploadable = true;
    /** The local id the file is uploaded under (AddPhotoView matches results by it). */
    private String id = "";
    private boolean failed;

    public String getFilePath() {
        return filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public Uri getFileUri() {
        return fileUri;
    }

    /**
     * True only when both server values are empty; a response with only a name or only a URL still
     * counts as a file.
     */
    public boolean isNoFile() {
        return TextUtils.isEmpty(fileName) && TextUtils.isEmpty(fileUrl);
    }

    public boolean isUploadable() {
        return uploadable;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setUploadable(boolean uploadable) {
        this.uploadable = uploadable;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public void setFileUri(Uri fileUri) {
        this.fileUri = fileUri;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns the local id set through setId, not fileName.
     */
    public String getUploadName() {
        return id;
    }

    /** A picked local file that the server has not answered for yet. */
    public boolean isInProgress() {
        // Example: a Uri is set, fileName and fileUrl are still "", and failed is false, so this
        // gives true. After setFailed(true), or once fileUrl is filled, it gives false.
        return fileUri != null && isNoFile() && !failed;
    }

    public boolean isFailed() {
        return failed;
    }

    public void setFailed(boolean failed) {
        this.failed = failed;
    }
}
