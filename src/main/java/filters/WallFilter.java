/*
 * Cannot be instantiated; it only holds the nested Type callback, which carries a boolean choice.
 */
package filters;

/**
 * The wall's filter choices.
 */
public final class WallFilter {
    private WallFilter() {
    }

    /** Receives the choice made in a filter dialog. */
    public interface Type {
        void onChosen(boolean value);
    }
}
