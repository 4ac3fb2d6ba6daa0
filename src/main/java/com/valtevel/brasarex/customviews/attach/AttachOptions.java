/*
 * Holds a screen's extra entries for the attach dialog; only the id and label are kept, which the
 * dialog shows and gives back.
 */
package com.valtevel.brasarex.customviews.attach;

/**
 * A screen's own options in the attach picker.
 */
public final class AttachOptions {
    private AttachOptions() {
    }

    /** An option by its id and label (its image and mark are the picker screen's). */
    public static class AttachOption {
        private final int id;
        private final String label;

        public AttachOption(int id, String image, String label, boolean selected, Object extra) {
            // Ids below 100 reach the listener's onOptionSelected; larger ids are read as
            // attachment kind codes.
            this.id = id;
            this.label = label;
        }

        public int getId() {
            return id;
        }

        public String getLabel() {
            return label;
        }
    }
}
