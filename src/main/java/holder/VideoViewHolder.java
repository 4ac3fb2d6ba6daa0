/*
 * Builds its three children in code, in drawing order: a center-cropped thumbnail filling the
 * frame, then a centred play icon, then a centred progress wheel that starts hidden. Each show or
 * hide method toggles only one child, so callers set a state step by step. onPlaybackReady is the
 * only method that hides two children at once.
 */
package holder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.valtevel.brasarex.R;

/**
 * The frame of a list row where its video plays: a thumbnail, a play button and a loading
 * wheel; VideoPlayerRecyclerView puts the player view under them.
 */
public class VideoViewHolder extends FrameLayout {
    /**
     * Every holder sets this same id on itself, so the id marks a player frame, not one particular
     * row.
     */
    public static final int PLAYER_ID = R.id.video_view_holder;

    private final ImageView thumbnail;
    private final ImageView playButton;
    private final ProgressBar loading;

    public VideoViewHolder(Context context, AttributeSet attrs) {
        super(context, attrs);
        setId(PLAYER_ID);
        thumbnail = new ImageView(context);
        thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(thumbnail, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        playButton = new ImageView(context);
        playButton.setImageResource(android.R.drawable.ic_media_play);
        addView(playButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        loading = new ProgressBar(context);
        loading.setVisibility(GONE);
        addView(loading, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * Exposed so callers can attach listeners to the play icon itself.
     */
    public View getPlayButton() {
        return playButton;
    }

    public void showPlayButton() {
        playButton.setVisibility(VISIBLE);
    }

    public void hidePlayButton() {
        playButton.setVisibility(GONE);
    }

    /**
     * Undoes only the thumbnail half of onPlaybackReady; the play icon needs showPlayButton().
     */
    public void showThumbnail() {
        thumbnail.setVisibility(VISIBLE);
    }

    public void showLoading() {
        loading.setVisibility(VISIBLE);
    }

    public void hideLoading() {
        loading.setVisibility(GONE);
    }

    /** The video shows: the thumbnail and the play button give way to it. */
    public void onPlaybackReady() {
        thumbnail.setVisibility(GONE);
        playButton.setVisibility(GONE);
    }
}
