/*
 * Immutable value built once for each uploaded file and read through getters. Every field is final
 * and set only in the constructor, so one result can be handed to several callbacks without
 * changing. Width and height hold whatever the uploader passed in.
 */
package upload;

import com.valtevel.brasarex.dto.response.ResponseUploadFile;

/**
 * The outcome of one upload: the server's file, its media type, its size in pixels (images) and
 * the container it went to.
 */
public class ImageResult {
    private final ResponseUploadFile file;
    private final String type;
    private final int width;
    private final int height;
    private final String container;

    public ImageResult(ResponseUploadFile file, String type, int width, int height, String container) {
        this.file = file;
        this.type = type;
        this.width = width;
        this.height = height;
        this.container = container;
    }

    public ResponseUploadFile getFile() {
        return file;
    }

    public String getType() {
        return type;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getContainer() {
        return container;
    }
}
