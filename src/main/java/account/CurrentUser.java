/*
 * Keeps one process-wide user id in a static field; setId stores null as an empty string, so getId
 * never returns null.
 */
package account;

/**
 * The id of the user the chat list is drawn for (set by ChatAdapter); the message cells compare
 * authors with it.
 */
public final class CurrentUser {
    private static String id = "";

    private CurrentUser() {
    }

    public static void setId(String userId) {
        id = userId == null ? "" : userId;
    }

    public static String getId() {
        return id;
    }
}
