/*
 * Holds one share choice: a title, a ResponsePreview, a PairCallback, an enabled flag and a click
 * listener. The constructor sets all of them, the class's own methods never change them, and the
 * getters only read them back.
 */
package brasarex.share;

import android.view.View;

import com.valtevel.brasarex.dto.response.ResponsePreview;

public class ShareOption {

    private String title;

    private ResponsePreview preview;

    private PairCallback sharer;

    private boolean enabled;

    private View.OnClickListener clickListener;

    /**
     * No argument is checked, so any of them may be null and each is returned as given.
     */
    public ShareOption(String title, ResponsePreview preview, PairCallback sharer, boolean enabled, View.OnClickListener clickListener) {
        this.title = title;
        this.preview = preview;
        this.sharer = sharer;
        this.enabled = enabled;
        this.clickListener = clickListener;
    }

    public PairCallback getSharer() {
        return sharer;
    }

    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    public ResponsePreview getPreview(){
        return preview;
    }

    public String getTitle() {
        return title;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
