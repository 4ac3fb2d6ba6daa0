/* Stand-in for the FAB reveal menu library (com.hlab:fabrevealmenu), which no registry serves. */
package com.hlab.fabrevealmenu.model;

/** One entry of the menu: its id and title. */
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
