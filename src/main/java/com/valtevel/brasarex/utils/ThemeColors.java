/*
 * Joins with a colon and a space, e.g. ("Days", "3") gives "Days: 3"; a null argument prints as
 * "null".
 */
package com.valtevel.brasarex.utils;

/**
 * How the older screens write a labelled value.
 */
public final class ThemeColors {
    private ThemeColors() {
    }

    /** "Label: value". */
    public static String formatLabelValue(String label, String value) {
        return label + ": " + value;
    }
}
