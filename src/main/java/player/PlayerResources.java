/*
 * Holds the color resource id used as the full-screen player's background.
 */
package player;

import com.valtevel.brasarex.R;

/**
 * Resources of the full-screen player.
 */
public final class PlayerResources {
    public static final int BACKGROUND = R.color.player_background;

    private PlayerResources() {
    }
}
