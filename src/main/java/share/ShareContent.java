/*
 * Holds one shared item as mutable state that screens fill through the setters and read through
 * the getters. The whole object goes through Java serialization, so writing it fails unless the
 * MsgChat and Destination it holds are themselves serializable. The three kind flags are set
 * independently. isImageShare, isFileShare and isContactShare work out the kind from those flags
 * and from the stored paths, so a file share with any .vcf path counts as a contact share and not
 * as a file share.
 */
package share;

import android.net.Uri;

import com.valtevel.brasarex.beans.Destination;
import com.valtevel.brasarex.beans.MsgChat;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * What is being shared into the app (from another app, or a chat message passed on): text, a
 * link, the paths of files, and where it goes. Travels between screens as the "share_content"
 * extra.
 */
public class ShareContent implements Serializable {
    private String text;
    private String url;
    /**
     * Paths are kept as strings; setUris converts each Uri with toString. The field is final, so
     * setUris and clearUris empty this same list in place.
     */
    private final ArrayList<String> uris = new ArrayList<>();
    private boolean isImage;
    private boolean isVideo;
    private boolean isFile;
    private MsgChat msgChat;
    private Destination destination;
    private boolean active;

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** The shared link, which goes before the text. */
    public String getSubject() {
        return url;
    }

    public void addPath(String path) {
        uris.add(path);
    }

    /**
     * Replaces rather than appends: the list is cleared first, so paths added earlier with addPath
     * are lost.
     */
    public void setUris(ArrayList<Uri> list) {
        uris.clear();
        for (Uri uri : list) {
            uris.add(uri.toString());
        }
    }

    public void clearUris() {
        uris.clear();
    }

    /**
     * Returns the live list, not a copy, so a caller's changes to it also change what
     * isContactShare sees.
     */
    public ArrayList<String> getUris() {
        return uris;
    }

    public void setIsImage(boolean isImage) {
        this.isImage = isImage;
    }

    public void setIsVideo(boolean isVideo) {
        this.isVideo = isVideo;
    }

    public void setIsFile(boolean isFile) {
        this.isFile = isFile;
    }

    /**
     * True for a video as well, so images and videos count as one media kind.
     */
    public boolean isImageShare() {
        return isImage || isVideo;
    }

    public boolean isFileShare() {
        // A file share with any .vcf path goes to isContactShare instead, so this and
        // isContactShare never both return true.
        return isFile && !isContactShare();
    }

    /** A shared vCard file. */
    public boolean isContactShare() {
        if (!isFile) {
            return false;
        }
        // One matching path is enough, and case is ignored; for example, paths [a.pdf, card.VCF]
        // return true. An empty list returns false.
        for (String path : uris) {
            if (path.toLowerCase().endsWith(".vcf")) {
                return true;
            }
        }
        return false;
    }

    public void setMsgChat(MsgChat msgChat) {
        this.msgChat = msgChat;
    }

    public MsgChat getMessage() {
        return msgChat;
    }

    public void setDestination(Destination destination) {
        this.destination = destination;
    }

    /** Where the content goes (its area and category). */
    public Destination getPayload() {
        return destination;
    }

    /** Set once a screen of the destination has taken the content. */
    public void setActive(boolean active) {
        this.active = active;
    }
}
