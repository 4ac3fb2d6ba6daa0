/*
 * setShareContent hands over one ShareContent for the screen to send.
 */
package messaging;

import share.ShareContent;

/**
 * A screen that can take content shared into the app (text, files) to send it.
 */
public interface MessageListView {
    void setShareContent(ShareContent shareContent);
}
