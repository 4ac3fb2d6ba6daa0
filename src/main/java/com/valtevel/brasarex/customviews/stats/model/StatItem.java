/*
 * Immutable value for one summary entry, with its kind code, value and label set once in the
 * constructor.
 */
package com.valtevel.brasarex.customviews.stats.model;

/**
 * One figure of a summary: its kind (0 a count, 1 a note), value and label.
 */
public class StatItem {
    private final int type;
    private final String value;
    private final String label;

    public StatItem(int type, String value, String label) {
        this.type = type;
        this.value = value;
        this.label = label;
    }

    public int getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }
}
