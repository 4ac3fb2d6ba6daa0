/*
 * Stand-in for the fabrevealmenu library (com.hlab:fabrevealmenu), which no registry serves: the
 * members the app calls, written from its calls.
 */
package com.hlab.fabrevealmenu.model;

/** An entry of the menu: its id and title. */
public class FABMenuItem {
    private final int id;
    private final String title;

    public FABMenuItem(int id, String title) {
        this.id = id;
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
