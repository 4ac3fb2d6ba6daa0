package res;

import com.valtevel.brasarex.R;

/**
 * The ids of the player controls (layout player_controls) that PlayerViewCustom looks up.
 */
public final class Ids {
    public static final int muteButton = R.id.mute_button;
    public static final int unmuteButton = R.id.unmute_button;
    public static final int collapseButton = R.id.collapse_button;
    public static final int expandButton = R.id.expand_button;
    public static final int artworkView = androidx.media3.ui.R.id.exo_artwork;

    private Ids() {
    }
}
