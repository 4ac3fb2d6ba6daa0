package app.menuitem;

import com.hlab.fabrevealmenu.model.FABMenuItem;

/**
 * An entry of the area members' add button: its id tells the screen it opens (0 new users, 1
 * coworkers).
 */
public class AreaMemberItem extends FABMenuItem {
    public AreaMemberItem(int id, String title) {
        super(id, title);
    }
}
