/*
 * Immutable: the address and its start and end offsets in the searched text are set once by the
 * constructor.
 */
package matching;

/**
 * An e-mail address found in a text, with where it starts and ends.
 */
public class EmailMatch {
    private final String email;
    private final int start;
    private final int end;

    public EmailMatch(String email, int start, int end) {
        this.email = email;
        this.start = start;
        this.end = end;
    }
}
