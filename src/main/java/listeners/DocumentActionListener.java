/*
 * Callbacks a row fires for one Document. showDocumentOptions also passes a View, and sendByEmail
 * also takes the address and subject to use.
 */
package listeners;

import android.view.View;

import com.valtevel.brasarex.beans.Document;

/**
 * What the rows of the documentary area do with a document: open it, share it, mail it, keep or
 * delete its copy on the device, mark it as a favourite, delete it.
 */
public interface DocumentActionListener {
    void onDocumentOpen(Document document);

    void onShare(Document document);

    void sendByEmail(Document document, String email, String subject);

    void onDocumentDeleteOrDownload(Document document);

    void onFavouriteClick(Document document);

    void confirmDelete(Document document);

    void showDocumentOptions(Document document, View view);
}
