/*
 * Single callback carrying the document whose downloaded file was passed on to the app that opens
 * it.
 */
package documents;

import com.valtevel.brasarex.beans.Document;

/**
 * Told when a document was downloaded and handed to the app that opens it.
 */
public interface DocumentListResultListener {
    void onDocumentSent(Document document);
}
