/*
 * Immutable pair of a line's text and its bold flag; both are set once in the constructor and only
 * read afterwards.
 */
package spans;

/**
 * A line of a list shown as one text, bold or not.
 */
public class SpannableItem {
    private final String text;
    private final boolean bold;

    public SpannableItem(String text, boolean bold) {
        this.text = text;
        this.bold = bold;
    }

    public String getText() {
        return text;
    }

    public boolean isBold() {
        return bold;
    }
}
