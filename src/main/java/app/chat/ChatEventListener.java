/*
 * Receives taps on links and user mentions inside chat messages, forwarded by ChatAdapter.
 */
package app.chat;

public interface ChatEventListener {
    void onLinkClick(String link);
    void onMentionClick(String id);
}
