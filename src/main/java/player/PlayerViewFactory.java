/*
 * Inflates the custom player layout for list rows; the layout's root has to be a PlayerViewCustom
 * for the cast to hold.
 */
package player;

import android.content.Context;
import android.view.LayoutInflater;

import com.melnenix.core.media.exoplayer.views.PlayerViewCustom;
import com.valtevel.brasarex.R;

/**
 * Makes the list's player view, with the app's controls (mute, expand, collapse).
 */
public class PlayerViewFactory {
    public PlayerViewCustom create(Context context) {
        // Inflated with no parent and not attached, so the caller adds the view wherever the
        // player goes.
        return (PlayerViewCustom) LayoutInflater.from(context).inflate(R.layout.player_view_custom, null, false);
    }
}
