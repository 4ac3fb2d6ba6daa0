/*
 * onDocumentsLoaded gets the whole ResponseDocumentaryArea. setOptionsClickListener hands over one
 * View.OnClickListener for the option buttons.
 */
package listeners;

import android.view.View;

import com.valtevel.brasarex.dto.response.ResponseDocumentaryArea;

/**
 * Told of a level of the documentary area as it loaded, and of the action of its rows' option
 * buttons.
 */
public interface DocumentItemListener {
    void onDocumentsLoaded(ResponseDocumentaryArea response);

    void setOptionsClickListener(View.OnClickListener listener);
}
