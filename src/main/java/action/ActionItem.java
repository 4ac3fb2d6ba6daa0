/*
 * Wraps an action type in an immutable value that lists read back through getType.
 */
package action;

/**
 * An action a list offers; its type says which.
 */
public class ActionItem {
    private final int type;

    public ActionItem(int type, String title, int icon, int color) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
