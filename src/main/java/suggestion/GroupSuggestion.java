/*
 * A holder that cannot be instantiated, for the nested Item. Item is an immutable value with an
 * icon string, a publication count and a recommended flag; it has no getters, and its fields are
 * set only through the constructor.
 */
package suggestion;

/**
 * Groups suggested to a user with none: each by its icon and its number of publications.
 */
public final class GroupSuggestion {
    private GroupSuggestion() {
    }

    public static class Item {
        private final String icon;
        private final int publications;
        private final boolean recommended;

        public Item(String icon, int publications, boolean recommended) {
            this.icon = icon;
            this.publications = publications;
            this.recommended = recommended;
        }
    }
}
