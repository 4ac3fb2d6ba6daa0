/*
 * Immutable pair of an id and a display name, both set once in the constructor.
 */
package com.valtevel.brasarex.customviews;

/**
 * The entry picked in a list dialog: its id and the name shown for it.
 */
public class SelectionResult {
    private final String id;
    private final String name;

    public SelectionResult(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
