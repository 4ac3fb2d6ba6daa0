/*
 * Builds a PopupMenu from a list of PopupOptionItem entries, keyed by list position, and runs the
 * entry that is picked.
 */
package popup;

import android.app.Activity;
import android.view.View;
import android.widget.PopupMenu;

import java.util.ArrayList;

/**
 * A menu of options anchored to a view; picking one runs its action.
 */
public class OptionsPopup {
    private final Activity activity;
    private final View anchor;

    public OptionsPopup(Activity activity, View anchor) {
        this.activity = activity;
        this.anchor = anchor;
    }

    /** The entries, with their icons when asked (this menu shows titles only). */
    public void show(ArrayList<PopupOptionItem> items, boolean withIcons) {
        show(items);
    }

    public void show(ArrayList<PopupOptionItem> items) {
        PopupMenu menu = new PopupMenu(activity, anchor);
        for (int i = 0; i < items.size(); i++) {
            // Each entry's id and order are its list index, which the click listener uses to find
            // the item again.
            menu.getMenu().add(0, i, i, items.get(i).getOption().getTitle());
        }
        menu.setOnMenuItemClickListener(item -> {
            // Returning true marks the click as handled.
            items.get(item.getItemId()).run();
            return true;
        });
        menu.show();
    }
}
