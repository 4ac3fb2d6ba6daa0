/*
 * An immutable value for one push message. Every field is final, is set once by the constructor
 * and is returned unchanged by its getter. Nothing checks or defaults the values, so null strings
 * pass through as given.
 */
package notifications;

/**
 * One push message waiting in the status bar: what it shows and where a tap on it leads. The
 * waiting ones are stored as JSON, so the stack outlives the service.
 */
public class NotificationItem {
    private final String type;
    private final String title;
    private final String text;
    private final String identifier;
    private final String userId;
    private final String clientId;
    private final String sound;
    /**
     * Returned by getEventFlag under a different name. It is an int, so any value passes through,
     * not only 0 and 1.
     */
    private final int isEvent;
    private final String category;
    private final String option;

    /**
     * Arguments are stored in the order given. Several adjacent parameters are Strings, so swapped
     * arguments still compile.
     */
    public NotificationItem(String type, String title, String text, String identifier, String userId,
                            String clientId, String sound, int isEvent, String category, String option) {
        this.type = type;
        this.title = title;
        this.text = text;
        this.identifier = identifier;
        this.userId = userId;
        this.clientId = clientId;
        this.sound = sound;
        this.isEvent = isEvent;
        this.category = category;
        this.option = option;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getUserId() {
        return userId;
    }

    public String getClientId() {
        return clientId;
    }

    public int getEventFlag() {
        return isEvent;
    }

    public String getCategory() {
        return category;
    }

    public String getOption() {
        return option;
    }
}
