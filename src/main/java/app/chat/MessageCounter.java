package app.chat;

/**
 * The number of messages of the chat counted against the attach picker's limit (ChatPresenter's
 * getMessageCount). The first commit holds nothing that adds to it, so it stays 0.
 */
public class MessageCounter {
    private int count = 0;

    public int getCount() {
        return count;
    }
}
