package app.browser;

import android.app.Activity;
import android.net.Uri;

import app.links.LinkTarget;

/**
 * Turns a link written in a message into the target the app opens: the link itself, with a
 * scheme added when it has none.
 */
public class LinkHandler {
    public interface TargetListener {
        void onTarget(LinkTarget target);
    }

    private final Activity activity;

    public LinkHandler(Activity activity) {
        this.activity = activity;
    }

    public void handle(TargetListener listener, String link) {
        String url = link.trim();
        if (Uri.parse(url).getScheme() == null) {
            url = "https://" + url;
        }
        listener.onTarget(new LinkTarget(url));
    }
}
