/*
 * Builds its three children in code and stacks them at its centre: a thumbnail filling the view, a
 * 64 dp play button, and a 48 dp loading spinner that is hidden at first. Children added later
 * draw on top, so the play button and spinner appear over the thumbnail. The show and hide methods
 * only switch visibility; nothing here reacts to the play button, which callers reach through
 * getPlayButton.
 */
package container;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.valtevel.brasarex.R;

import app.util.DeviceInfo;

/**
 * A media item before it plays: its thumbnail with a play button over it, and a loading
 * indicator while it buffers; subclasses add the player.
 */
public class BaseMediaContainer extends ConstraintLayout {
    private final ImageView thumbnail;
    private final ImageView playButton;
    private final ProgressBar loading;

    public BaseMediaContainer(Context context) {
        this(context, null);
    }

    public BaseMediaContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbnail = new ImageView(context);
        thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
        thumbnail.setBackgroundResource(R.color.media_thumbnail);
        playButton = new ImageView(context);
        playButton.setImageResource(R.drawable.ic_play_media);
        playButton.setContentDescription(context.getString(R.string.play_media));
        loading = new ProgressBar(context);
        loading.setVisibility(GONE);
        // MATCH_CONSTRAINT, with both sides tied to the parent, makes the thumbnail fill the
        // container.
        centre(thumbnail, LayoutParams.MATCH_CONSTRAINT);
        centre(playButton, DeviceInfo.dpToPx(64));
        centre(loading, DeviceInfo.dpToPx(48));
    }

    private void centre(View view, int size) {
        // ConstraintSet works by view id, so each child needs a unique id before its constraints
        // are set.
        view.setId(View.generateViewId());
        addView(view, new LayoutParams(size, size));
        ConstraintSet set = new ConstraintSet();
        // Cloned after addView so the set includes the new child and keeps the constraints of the
        // children added before it.
        set.clone(this);
        set.centerHorizontally(view.getId(), ConstraintSet.PARENT_ID);
        set.centerVertically(view.getId(), ConstraintSet.PARENT_ID);
        set.applyTo(this);
    }

    public ImageView getThumbnail() {
        return thumbnail;
    }

    public View getPlayButton() {
        return playButton;
    }

    public void hideThumbnail() {
        thumbnail.setVisibility(GONE);
    }

    public void hidePlayButton() {
        playButton.setVisibility(GONE);
    }

    public void showLoading() {
        loading.setVisibility(VISIBLE);
    }

    public void hideLoading() {
        loading.setVisibility(GONE);
    }
}
