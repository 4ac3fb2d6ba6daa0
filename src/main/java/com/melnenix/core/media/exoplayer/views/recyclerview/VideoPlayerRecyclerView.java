/*
 * Plays at most one video at a time in a scrolling list, using one shared ExoPlayer and one inline
 * PlayerViewCustom that is moved from row to row. When scrolling settles, playVideo picks the row
 * whose video area shows the most, or the last row at the list's end. playAt then stops the player
 * and loads that item's URL. The inline view is inserted into the row's VideoViewHolder only after
 * the player reports READY. A tap moves the player's output to a lazily built fullscreen view in
 * the activity content, and with metrics enabled each scroll callback sends a wall metric for
 * every fully visible event item.
 */
package com.melnenix.core.media.exoplayer.views.recyclerview;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.datasource.DefaultDataSourceFactory;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;
import androidx.media3.ui.AspectRatioFrameLayout;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnenix.core.media.exoplayer.views.PlayerViewCustom;

import events.EventItem;
import executors.TaskRunner;
import holder.VideoViewHolder;
import app.items.ListItem;
import model.ListItemData;
import params.EventParams;
import autoplay.AutoplayStatus;
import playback.EventDispatcher;
import player.PlayerResources;
import player.PlayerViewFactory;
import com.melnenix.core.metrics.wall.domain.usecases.AddWallMetric;

import java.util.ArrayList;

import kotlin.coroutines.Continuation;

import org.koin.java.KoinJavaComponent;

public class VideoPlayerRecyclerView extends RecyclerView {

    /**
     * Log tag for every message in this class.
     */
    private static final String TAG = "VideoPlayerRecyclerView";

    // variables
    private boolean metricsExperimentEnabled;

    /**
     * Indexed by adapter position and cast to ListItem on each read, so its order must match the
     * adapter's rows.
     */
    private ArrayList mediaObjects = new ArrayList<>();

    /**
     * Display size in pixels, read once in init and used by getVisibleVideoSurfaceHeight.
     */
    private int screenWidth = 0;
    private int screenHeight = 0;

    // video player
    private int playingIndex = -1;
    /**
     * Child index, relative to the first visible row, recorded when a load starts. The READY
     * callback compares it with the holder's tag to confirm the ready media still belongs to that
     * holder.
     */
    private int playingPosition;
    /**
     * True from a URL load in playAt until an item without a URL or a release while detached
     * clears it.
     */
    private boolean playbackStarted;
    /**
     * Whether playerView is currently inside a row; removePlayerView clears it and
     * attachPlayerView sets it.
     */
    private boolean playerAttached;
    /**
     * Shared by the inline and fullscreen views; null after releaseExoPlayer.
     */
    private ExoPlayer exoPlayer;
    private PlayerViewCustom playerView;
    /**
     * Data of the item most recently targeted by playAt.
     */
    private ListItemData currentMediaObject;

    // controlling playback state
    private AutoplayStatus autoplayStatus;

    //fullscreen
    private PlayerViewCustom.VolumeState volumeState;
    /**
     * Built on the first switch to fullscreen and reused afterwards.
     */
    private PlayerViewCustom fullscreenPlayerView;
    private RelativeLayout fullscreenContainer;
    /**
     * True while the fullscreen container is in the activity content; every switch goes through
     * toggleFullscreen.
     */
    private boolean fullscreen = false;

    // ui
    private VideoViewHolder currentViewHolder;
    /**
     * Row view whose detachment from the window must release the inline player view.
     */
    private View playingItemView;

    /**
     * Posts to the looper of the constructing thread, which is the UI thread for an inflated view.
     */
    private final Handler handler = new Handler();
    /**
     * Posted only by scheduleHideSystemUi after toggleFullscreen has built fullscreenContainer, so
     * the container exists when this runs.
     */
    private final Runnable hideSystemUiRunnable = new Runnable() {
        @Override
        public void run() {
            // Hide the system bars while the fullscreen container is shown
            fullscreenContainer
                    .setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LOW_PROFILE
                                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    };

    /**
     * Inflation constructor; all setup happens in init.
     */
    public VideoPlayerRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    /**
     * Measures the screen, then builds the inline view and the player, then registers the scroll,
     * child-attach and player listeners. The view must exist before setPlayer can connect the two.
     */
    private void init(Context context) {

        // Views built here and later use the application context, while toggleFullscreen still
        // casts getContext() to Activity to change orientation.
        Context mContext = context.getApplicationContext();

        appContext = mContext;

        Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenWidth = size.x;
        screenHeight = size.y;

        // Create the player view
        playerView = new PlayerViewFactory().create(appContext);
        // A tap on the inline view enters fullscreen.
        playerView.setButtonClickListener(this::onPlayerTap, false);
        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);

        // ExoPlayer
        exoPlayer = new ExoPlayer.Builder(context).build();

        // Use the player view created above to render video to the player.
        playerView.setPlayer(exoPlayer);

        // Scroll Listener
        addOnScrollListener(
                new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);

                        // A video is chosen only once scrolling stops, not on every scrolled
                        // frame.
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            Log.d(TAG, "onScrollStateChanged: called");

                            // canScrollVertically(1) is false at the bottom, so the last item
                            // plays. Otherwise playVideo chooses between the top visible rows.
                            if (!recyclerView.canScrollVertically(1)) {
                                playVideo(true);
                            } else {
                                playVideo(false);
                            }
                        }
                    }

                    @Override
                    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);

                        Log.d(TAG, "onScrolled: called");

                        // Runs on every scroll callback, not only when idle, so a fully visible
                        // item is reported again on each callback.
                        if (metricsExperimentEnabled) {
                            dispatchVisibleEvents();
                        }
                    }
                });

            // Wires play buttons as rows appear and frees the inline view when the playing row
            // leaves the window.
            addOnChildAttachStateChangeListener(
                    new OnChildAttachStateChangeListener() {
                        @Override
                        public void onChildViewAttachedToWindow(@NonNull View view) {
                            Log.e(TAG, "onChildViewAttachedToWindow.");

                            // Start the video of this item when its play button is clicked
                            final View playButtonView = view.findViewById(VideoViewHolder.PLAYER_ID);
                            // Rows without a VideoViewHolder under PLAYER_ID get no click
                            // handling.
                            if (playButtonView instanceof VideoViewHolder) {
                                VideoViewHolder videoViewHolder = (VideoViewHolder) playButtonView;
                                View playButton = videoViewHolder.getPlayButton();
                                // A click counts as a user selection, so it plays even when
                                // autoplay is set to never.
                                playButton.setOnClickListener(v -> playFromHolder(view, v));
                            }
                        }

                        @Override
                        public void onChildViewDetachedFromWindow(@NonNull View view) {
                            // if the detached view holds the video view, release it
                            if (playingItemView != null && playingItemView.equals(view)) {
                                Log.e(TAG, "onChildViewDetachedFromWindow.");
                                releasePlayerView();
                            }
                        }
                        private void playFromHolder(@NonNull View view, @NonNull View playButtonView) {
                            // Converts the row to its adapter position, which playAt expects.
                            int adapterPosition = getChildAdapterPosition(view);
                            playAt(adapterPosition, true);
                        }
                    });

            //Add Listener
            exoPlayer.addListener(
                    new Player.Listener() {
                        @Override
                        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                            switch (playbackState) {
                                case Player.STATE_BUFFERING:
                                    Log.e(TAG, "onPlayerStateChanged: Buffering video.");
                                    // Buffering shows the spinner on the holder chosen by playAt.
                                    if (currentViewHolder != null) currentViewHolder.showLoading();
                                    break;
                                case Player.STATE_ENDED:
                                    Log.d(TAG, "onPlayerStateChanged: Video ended.");
                                    break;
                                case Player.STATE_IDLE:
                                    break;
                                case Player.STATE_READY:
                                    Log.e(TAG, "onPlayerStateChanged: Ready to play.");
                                    if (currentViewHolder != null) {
                                        currentViewHolder.hideLoading();
                                        currentViewHolder.onPlaybackReady();
                                        // Attaches once per load, only after playAt started
                                        // playback, and only if the holder's tag matches
                                        // playingPosition. For example, target 5 with first
                                        // visible 3 tags the holder 2 and stores playingPosition
                                        // 2, so READY attaches.
                                        if (!playerAttached
                                                && playbackStarted
                                                && playingPosition == ((int) currentViewHolder.getTag())) {
                                            attachPlayerView();
                                        }
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }

                        @Override
                        public void onPlayerError(@NonNull PlaybackException e) {
                            // Errors are only logged; the row's loading state is left as it was.
                            Log.e(TAG, "onPlayerError: " + e.getMessage());
                        }
                    });
    }

    /**
     * Index 0 puts the video behind the holder's other children in drawing order. Callers must
     * ensure currentViewHolder is set.
     */
    private void attachPlayerView() {
        currentViewHolder.addView(playerView, 0);
        playerAttached = true;
        playerView.requestFocus();
        playerView.setVisibility(VISIBLE);
        playerView.setAlpha(1);
        currentViewHolder.hidePlayButton();
    }

    /**
     * Builds the fullscreen view only once; later calls find it non-null and return.
     */
    private void createFullscreenPlayer() {
        // Create the fullscreen player view
        if (fullscreenPlayerView == null) {
            fullscreenPlayerView = new PlayerViewFactory().create(appContext);

            fullscreenPlayerView.setButtonClickListener(this::onPlayerClick, true);
            fullscreenPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
            fullscreenPlayerView.setVideoSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Focusable in touch mode so that, after requestFocus in toggleFullscreen, it receives
            // the back key through onFullscreenKey.
            fullscreenPlayerView.setFocusableInTouchMode(true);
            fullscreenPlayerView.setOnKeyListener(this::onFullscreenKey);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            fullscreenPlayerView.setLayoutParams(params);

            // Built after the view because the container adds it as its only child.
            createFullscreenContainer();
        }
    }

    private void createFullscreenContainer() {
        if (fullscreenContainer == null) {
            fullscreenContainer = new RelativeLayout(appContext);
            fullscreenContainer.setGravity(RelativeLayout.CENTER_VERTICAL);
            fullscreenContainer.setBackgroundColor(ContextCompat.getColor(appContext, PlayerResources.BACKGROUND));
            // Consumes clicks so they do not reach views under the container in the activity
            // content.
            fullscreenContainer.setOnClickListener(VideoPlayerRecyclerView::onContainerClick);
            fullscreenContainer.addView(fullscreenPlayerView);
        }
    }

    private static void onContainerClick(@NonNull View view) {
        // Do nothing, click just swallowed.
    }

    /**
     * Taps in fullscreen toggle back to the inline view.
     */
    private void onPlayerClick(@NonNull View view) {
        toggleFullscreen();
    }

    private void onPlayerTap(@NonNull View view) {
        toggleFullscreen();
    }

    /**
     * Returns true only when the back key leaves fullscreen; other keys and actions stay
     * unhandled.
     */
    private boolean onFullscreenKey(@NonNull View view, int keyCode, @NonNull KeyEvent event) {
        // Only the ACTION_UP of the back key leaves fullscreen
        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
            if (fullscreen) {
                toggleFullscreen();
                return true;
            }
        }
        return false;
    }

    private void scheduleHideSystemUi() {
        // Removing first keeps at most one pending run, 100 ms after the latest call.
        handler.removeCallbacks(hideSystemUiRunnable);
        handler.postDelayed(hideSystemUiRunnable, 100);
    }

    /**
     * Assigned in init, before any other method reads it.
     */
    private Context appContext;

    // Sends a wall metric for every event item that is fully visible
    private void dispatchVisibleEvents() {
        // Assumes a LinearLayoutManager; with no manager set yet, nothing is sent.
        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();

        if (layoutManager == null) return;

        // Loops over the inclusive range from first to last visible position.
        int lastPosition = layoutManager.findLastVisibleItemPosition();
        for (int i = layoutManager.findFirstVisibleItemPosition(); i <= lastPosition; i++) {
            // Visible positions can be -1 on an empty list, or beyond mediaObjects if it lags the
            // adapter; those are skipped.
            if (i < 0 || i >= mediaObjects.size()) continue;
            Object eventItem = mediaObjects.get(i);

            Object eventData = ((ListItem) eventItem).getValue();
            // Only items whose value is an EventItem produce a metric.
            if (eventData  instanceof EventItem) {
                EventItem eventItemData = (EventItem)eventData;

                View visibleView = layoutManager.findViewByPosition(i);
                if (visibleView != null && isViewFullyVisible(visibleView)) {
                        // Zero event or date ids become null, so the metric carries no value for
                        // them.
                        EventParams contentParams = new EventParams(
                                Integer.parseInt(eventItemData.getId()),
                                eventItemData.getCategoryType(),
                                eventItemData.getEventId() == 0 ? null : eventItemData.getEventId(),
                                eventItemData.getIdEventDate() == 0 ? null : eventItemData.getIdEventDate()
                        );

                    // Each qualifying item gets its own background task, so the use case does not
                    // run on the scroll callback's thread.
                    new TaskRunner().execute(
                            () -> dispatchEvent(contentParams)
                        );
                }
            }
        }
    }

    /**
     * Fully visible means the view has an on-screen rectangle showing its whole height, or it is
     * at least as tall as the list. For example, a 1000 px row in an 800 px list counts with only
     * 800 px shown.
     */
    private boolean isViewFullyVisible(View view) {
        Rect bounds = new Rect();
        boolean isFullyVisible = view.getGlobalVisibleRect(bounds)
                && (view.getHeight() == bounds.height() || view.getHeight() >= getHeight());

        return isFullyVisible;
    }

    /**
     * Bridges to the suspending use case: EventDispatcher supplies the Continuation it needs.
     */
    private static void dispatchEvent(EventParams eventData) {
        EventDispatcher.dispatch(continuation -> invokeUseCase(eventData, (Continuation) continuation));
    }

    private static Object invokeUseCase(EventParams eventData, Continuation param) {
        // Resolves AddWallMetric from Koin on each call and returns its invoke result straight to
        // the dispatcher.
        return KoinJavaComponent.<AddWallMetric>get(AddWallMetric.class).invoke(eventData, param);
    }

    /**
     * Returns the visible region of the video surface on screen.
     * @param playPosition adapter position of the item
     * @return the visible height, or 0 if the item has no child view
     */
    private int getVisibleVideoSurfaceHeight(int playPosition) {
        // Converts an adapter position to a child index for getChildAt. For example, position 7
        // with first visible 5 gives child 2.
        int at = playPosition - ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();
        Log.d(TAG, "getVisibleVideoSurfaceHeight: at: " + at);

        View child = getChildAt(at);
        if (child == null) {
            return 0;
        }

        int[] location = new int[2];
        // location[1] is the row's top edge in window coordinates.
        child.getLocationInWindow(location);

        if (location[1] < 0) {
            return location[1] + screenWidth;
        } else {
            // For a row below the top, this is the distance from its top to the screen bottom. For
            // example, a top at 1500 on a 2000 px screen gives 500.
            return screenHeight - location[1];
        }
    }

    /**
     * Play prepared video
     * @param isEndOfList whether the list is scrolled to its end, in which case the last item is played
     */
    public void playVideo(boolean isEndOfList) {

        int targetPosition;

        if (!isEndOfList) {
            // Both lookups cast to LinearLayoutManager, as dispatchVisibleEvents does.
            int startPosition = ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();
            int endPosition = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();

            // if there is more than 2 list-items on the screen, set the difference to be 1
            if (endPosition - startPosition > 1) {
                // Only the first two visible rows are compared.
                endPosition = startPosition + 1;
            }

            // something is wrong, return.
            if (startPosition < 0 || endPosition < 0) {
                // NO_POSITION (-1) means no rows are laid out.
                return;
            }

            // if there is more than 1 list-item on the screen
            if (startPosition != endPosition) {
                int startPositionVideoHeight = getVisibleVideoSurfaceHeight(startPosition);
                int endPositionVideoHeight = getVisibleVideoSurfaceHeight(endPosition);

                // The larger visible height wins, and ties go to endPosition. For example, 600
                // against 600 selects the lower row.
                targetPosition =
                        startPositionVideoHeight > endPositionVideoHeight
                                ? startPosition
                                : endPosition;
            } else {
                targetPosition = startPosition;
            }
        } else {
            // if this is the end of list
            targetPosition = mediaObjects.size() - 1;
        }

        Log.d(TAG, "playVideo: target position: " + targetPosition);

        // return if nothing to play.
        if (targetPosition == playingIndex) {
            return;
        }

        playAt(targetPosition, false);
    }

    /**
     * Records the target, detaches the inline view, finds the target row, and loads its URL.
     * userSelection overrides an autoplay status of never.
     */
    private void playAt(int targetPosition, boolean userSelection) {
        // set the position of the list-item that is to be played
        playingIndex = targetPosition;
        if (playerView == null) return;

        // remove any old surface views from previously played videos
        playerView.setVisibility(INVISIBLE);
        // Clears playerAttached, so the next READY callback can attach the view to the new row.
        removePlayerView(playerView);

        // Child index of the target, also used as the holder tag and as playingPosition.
        int currentPosition = targetPosition - ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();

        View child = getChildAt(currentPosition);

        VideoViewHolder viewHolder;

        if (child == null) {
            return;
        }

        // The item's ViewHolder (a row's tag may hold its binder instead). Without one,
        // playingIndex is reset so the next idle scroll can try this position again.
        RecyclerView.ViewHolder holder = getChildViewHolder(child);

        if (holder == null) {
            playingIndex = -1;
            return;
        }

        playingItemView = holder.itemView;
        final View viewHolder2 = playingItemView.findViewById(VideoViewHolder.PLAYER_ID);
        if (viewHolder2 instanceof VideoViewHolder) {
            viewHolder = (VideoViewHolder) viewHolder2;
            currentViewHolder = viewHolder;
            // The READY callback compares this tag against playingPosition.
            currentViewHolder.setTag(currentPosition);
        }

        // Use the player view created above to render video to the player.
        playerView.setPlayer(exoPlayer);

        // The second argument is the user agent sent with HTTP requests.
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(appContext, "RecyclerView VideoPlayer");

        ListItemData listItemData = new ListItemData("", 0, 0);
        // Positions past the end of mediaObjects keep the ListItemData built above instead of
        // indexing out of range.
        if (targetPosition < mediaObjects.size()) listItemData = ((ListItem) mediaObjects.get(targetPosition)).getMediaData();

        currentMediaObject = listItemData;

        // Stop the previous item's media before switching to this one.
        if (exoPlayer != null) exoPlayer.stop();

        if (!TextUtils.isEmpty(listItemData.getUrl())) {
            // Autoplay runs unless the status is AUTOPLAY_STATE_NEVER; a null status also plays. A
            // user tap always plays.
            if (autoplayStatus != AutoplayStatus.AUTOPLAY_STATE_NEVER || userSelection) {
                playbackStarted = true;
                // Stored so the READY callback can match this load to its holder.
                playingPosition = currentPosition;

                MediaItem mediaItem = MediaItem.fromUri(Uri.parse(listItemData.getUrl()));

                MediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem);

                exoPlayer.setMediaSource(mediaSource);
                exoPlayer.prepare();
                // Playback begins once buffered, and the READY callback then attaches the view.
                exoPlayer.setPlayWhenReady(true);
            }

            if (currentViewHolder != null && viewHolder2 != null) {
                // The thumbnail stays shown while the media loads.
                currentViewHolder.showThumbnail();
            }

            // Sizes the view from the item's width and height metadata.
            playerView.setVideoSize(listItemData.getWidth(), listItemData.getHeight());
        } else {
            // Clearing these stops a later READY callback from attaching the view to an item
            // without media.
            playingPosition = 0;
            playbackStarted = false;

            if (currentViewHolder != null && viewHolder2 != null) {
                currentViewHolder.hidePlayButton();
            }
        }
    }

    public void removeFromActivityContent(final View view) {
        // Uses the window's android.R.id.content, so the view must be in an attached window.
        ViewGroup content = getRootView().findViewById(android.R.id.content);
        content.removeView(view);
    }

    public void addToActivityContent(final View view) {
        ViewGroup content = getRootView().findViewById(android.R.id.content);
        // MATCH_PARENT makes the added view cover the whole content area.
        content.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Does nothing when the view has no parent. Otherwise it detaches the view, clears
     * playerAttached and resets the holder's thumbnail and spinner.
     */
    private void removePlayerView(PlayerView playerView) {
        final ViewGroup parent = (ViewGroup) playerView.getParent();
        if (parent == null) {
            return;
        }
        final int index = parent.indexOfChild(playerView);
        if (index >= 0) {
            parent.removeViewAt(index);

            playerAttached = false;
            if (playbackStarted) {
                currentViewHolder.showThumbnail();
            }
            currentViewHolder.hideLoading();
        }
    }

    /**
     * When attached, detaches the view and resets playingIndex, so the same row can be chosen
     * again, then restores the thumbnail and play button. When not attached, it clears
     * playbackStarted so a pending READY cannot attach.
     */
    private void releasePlayerView() {
        if (playerAttached) {
            removePlayerView(playerView);
            playingIndex = -1;
            playerView.setVisibility(INVISIBLE);
            if (currentViewHolder != null) {
                currentViewHolder.showThumbnail();
                currentViewHolder.hideLoading();
                currentViewHolder.showPlayButton();
            }
        } else {
            if (currentViewHolder != null) currentViewHolder.hideLoading();
            playbackStarted = false;
        }
    }

    /**
     * After release the field is null, so repeat calls do nothing.
     */
    public void releaseExoPlayer() {
        if (exoPlayer != null) {
            exoPlayer.release();
            exoPlayer = null;
        }
    }

    /**
     * switchTargetView moves the player's output between views without preparing the media again.
     * Entering fullscreen saves the inline volume state and forces it on; leaving restores it.
     */
    private void toggleFullscreen() {
        if (fullscreen) {
            fullscreen = false;
            ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            removeFromActivityContent(fullscreenContainer);
            PlayerView.switchTargetView(exoPlayer, fullscreenPlayerView, playerView);
            playerView.setVolumeControl(volumeState);
        } else {
            fullscreen = true;
            createFullscreenPlayer();
            // Focus lets the back key reach onFullscreenKey.
            fullscreenPlayerView.requestFocus();
            addToActivityContent(fullscreenContainer);
            PlayerView.switchTargetView(exoPlayer, playerView, fullscreenPlayerView);
            volumeState = playerView.getVolumeState();
            fullscreenPlayerView.setVolumeControl(PlayerViewCustom.VolumeState.ON);
            // Hides the system bars shortly after the container is added.
            scheduleHideSystemUi();
            ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        }
    }

    public void onPause() {
        // Delegates pausing to the inline view.
        if (playerView != null) playerView.pausePlayback();
    }

    public void onResume() {
        if (playerView != null) playerView.resumePlayback();

        // Resuming returns from fullscreen to the inline view if fullscreen was active.
        if (fullscreenPlayerView != null && fullscreen) {
            toggleFullscreen();
        }
    }

    public void setAutoplayStatus(AutoplayStatus autoplayStatus) {
        // Read by playAt when deciding whether to start playback without a tap.
        this.autoplayStatus = autoplayStatus;
    }

    public void setMediaObjects(ArrayList<ListItem> mediaObjects) {
        // Stores the caller's list itself, so later changes to it affect the positions looked up
        // here.
        this.mediaObjects = mediaObjects;
    }

    public void setMetricsExperiment(boolean enabled) {
        // Turns on the wall-metric dispatch in the scroll listener.
        this.metricsExperimentEnabled = enabled;
    }
}
