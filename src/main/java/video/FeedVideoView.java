/*
 * Holds a video's URL and content type for a list cell. A tap always tells the listener first,
 * then opens an ACTION_VIEW intent on the URL when there is one and downloads are allowed.
 */
package video;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import container.BaseMediaContainer;

/**
 * A video in a list: its thumbnail with the play button; a tap plays it in the device's player
 * (when the post lets it be downloaded) and tells the listener.
 */
public class FeedVideoView extends BaseMediaContainer {
    public interface PlayerListener {
        void onPlay();
    }

    private String url;
    private String contentType;
    private boolean activeDownload = true;
    private PlayerListener listener;

    public FeedVideoView(Context context) {
        super(context);
        setOnClickListener(v -> play());
    }

    /**
     * Clears the video and the listener so the view can be reused, but leaves activeDownload as it
     * was last set.
     */
    public void reset() {
        url = null;
        contentType = null;
        listener = null;
    }

    public void setVideo(String url, String contentType) {
        this.url = url;
        this.contentType = contentType;
    }

    public void setActiveDownload(boolean active) {
        activeDownload = active;
    }

    public void setPlayerListener(PlayerListener listener) {
        this.listener = listener;
    }

    private void play() {
        // The listener hears every tap, even when no player opens.
        if (listener != null) {
            listener.onPlay();
        }
        if (url != null && activeDownload) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse(url), contentType == null ? "video/*" : contentType);
            getContext().startActivity(intent);
        }
    }
}
