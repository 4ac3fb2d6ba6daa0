/*
 * Manages the app's dynamic launcher shortcuts, keeping a static mirror of what it has published.
 * Adding a known id swaps the mirrored entry and updates just that shortcut; adding a new id
 * appends it and republishes the whole mirror. Removal edits the mirror and the system alike.
 * Every public call does nothing below API 25 (N_MR1) or when the context is null.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;

import java.util.ArrayList;
import java.util.Arrays;

public class ShortcutHelper {

    /**
     * Shared by all instances; since setDynamicShortcuts replaces the whole dynamic set, it
     * decides what survives each time a new id is added.
     */
    private static final ArrayList<ShortcutInfo> shortcuts = new ArrayList<>();
    private final Context context;

    public ShortcutHelper(Context context) {
        this.context = context;
    }

    public void addShortcut(String id, String shortLabel, String longLabel, int icon, Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1 && context != null) {
            final ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
            ShortcutInfo shortcut = new ShortcutInfo.Builder(context, id).setShortLabel(shortLabel).setLongLabel(longLabel).setIcon(Icon.createWithResource(context, icon)).setIntent(intent).build();
            // An existing id replaces its mirrored entry and sends the new shortcut, so the new
            // labels, icon and intent are applied.
            if (hasShortcut(id)) {
                shortcuts.replaceAll(shortcutInfo -> matchesId(id, shortcutInfo) ? shortcut : shortcutInfo);
                shortcutManager.updateShortcuts(Arrays.asList(shortcut));
            } else {
                shortcuts.add(shortcut);
                // Publishes the full mirror, so dynamic shortcuts added outside this class are
                // dropped here.
                shortcutManager.setDynamicShortcuts(shortcuts);
            }
        }
    }

    /**
     * Linear scan by id; always false below API 25, where the mirror is never filled.
     */
    private boolean hasShortcut(String id) {
        boolean has = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            for (ShortcutInfo shortcut : shortcuts) {
                if (shortcut.getId().equals(id))
                    has = true;
            }
        }
        return has;
    }

    public void removeShortcut(String id) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1 && context != null) {
            final ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
            // The id is removed from both places even if it was never added.
            shortcuts.removeIf(shortcutInfo -> matchesId(id, shortcutInfo));
            shortcutManager.removeDynamicShortcuts(Arrays.asList(id));
        }
    }

    private static boolean matchesId(String id, ShortcutInfo shortcutInfo) {
        return shortcutInfo.getId().equals(id);
    }

    /**
     * Empties the mirror too, so the next add starts from an empty set.
     */
    public void removeAllShortcuts() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1 && context != null) {
            final ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
            shortcuts.clear();
            shortcutManager.removeAllDynamicShortcuts();
        }
    }
}
