package com.melnenix.core.media.exoplayer.views;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.melnenix.core.media.exoplayer.views.recyclerview.VideoPlayerRecyclerView;
import com.valtevel.brasarex.R;
import com.valtevel.brasarex.ui.wall.wall.WallActivity;

import java.io.File;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.items.ListItem;
import autoplay.AutoplayStatus;
import holder.VideoViewHolder;
import model.ListItemData;
import player.PlayerViewFactory;
import session.SessionManager;
import testsupport.FakeAndroidKeyStore;
import testsupport.StandIn;
import testsupport.TestKoin;
import testsupport.WallScreens;

/** A list's video starts by itself unless autoplay is off (then on a tap); a player starts muted and the user unmutes it. */
@RunWith(RobolectricTestRunner.class)
public class VideoInListTest {

    @After
    public void tearDown() throws InterruptedException {
        TestKoin.stop();
    }

    /** A row with a video frame, its holder kept as its tag (as the chat and the feed rows do). */
    private static final class Row extends RecyclerView.ViewHolder {
        /**
         * Each row is a FrameLayout holding a fresh VideoViewHolder 400 px tall, so the list has
         * exactly one visible, fixed-height row to choose.
         */
        Row(ViewGroup parent) {
            super(new FrameLayout(parent.getContext()));
            ((FrameLayout) itemView).addView(new VideoViewHolder(parent.getContext(), null),
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 400));
            itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 400));
            itemView.setTag(this);
        }
    }

    private static VideoViewHolder videoList(AppCompatActivity activity, AutoplayStatus autoplay) {
        VideoPlayerRecyclerView list = new VideoPlayerRecyclerView(activity, null);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // The adapter binds nothing, because the media comes from setMediaObjects; the item count
        // of 1 matches the single ListItem.
        list.setAdapter(new RecyclerView.Adapter<Row>() {
            @Override
            public Row onCreateViewHolder(ViewGroup parent, int viewType) {
                return new Row(parent);
            }

            @Override
            public void onBindViewHolder(Row holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 1;
            }
        });
        ArrayList<ListItem> media = new ArrayList<>();
        // The file behind this Uri is never written, so the test sees whether a play was started,
        // not whether it succeeds.
        media.add(new ListItem(1, "post", new ListItemData(Uri.fromFile(new File(activity.getCacheDir(), "clip.mp4")).toString(), 320, 240)));
        list.setMediaObjects(media);
        list.setAutoplayStatus(autoplay);
        activity.setContentView(list);
        // The first idle lets the list lay out its row before playVideo looks for a visible child;
        // the second idle runs what playVideo posted.
        shadowOf(Looper.getMainLooper()).idle();
        list.playVideo(false);
        shadowOf(Looper.getMainLooper()).idle();
        // Looks up the holder in the first laid-out row by PLAYER_ID; getChildAt(0) is null if
        // layout produced no row.
        return list.getChildAt(0).findViewById(VideoViewHolder.PLAYER_ID);
    }

    /**
     * Returns the visibility of the holder's first ProgressBar child. If the holder has none, it
     * throws an AssertionError, so a missing wheel is reported as such and not as a wrong
     * visibility.
     */
    private static int loading(VideoViewHolder frame) {
        for (int i = 0; i < frame.getChildCount(); i++) {
            if (frame.getChildAt(i) instanceof ProgressBar) {
                return frame.getChildAt(i).getVisibility();
            }
        }
        throw new AssertionError("no loading wheel");
    }

    @Test
    public void theVisibleVideoStartsByItselfUnlessAutoplayIsOff() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // With autoplay set to forever, the wheel shows as soon as the list plays.
        assertEquals(View.VISIBLE, loading(videoList(activity, AutoplayStatus.AUTOPLAY_STATE_FOREVER)));

        AppCompatActivity other = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        VideoViewHolder frame = videoList(other, AutoplayStatus.AUTOPLAY_STATE_NEVER);
        // With autoplay set to never, nothing starts by itself: the wheel stays GONE until the
        // play button is clicked and the looper runs.
        assertEquals(View.GONE, loading(frame));
        frame.getPlayButton().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, loading(frame));
    }

    @Test
    public void aPostsVideoPlaysInItsRowOfTheFeed() throws Exception {
        // The feed test needs the fake key store and a logged-in session before the wall screens
        // open.
        FakeAndroidKeyStore.install();
        StandIn standIn = new StandIn();
        try {
            WallScreens.logIn(standIn);
            WallActivity area = WallScreens.openArea();
            // the news: the crane's video, the newest
            ((TabLayout) WallScreens.areaWall(area).getView().findViewById(R.id.tab_layout)).getTabAt(4).select();
            // Lets the selected tab's feed load and lay out before its first row is read.
            shadowOf(Looper.getMainLooper()).idle();
            VideoViewHolder frame = WallScreens.list(WallScreens.feed(area)).getChildAt(0).findViewById(VideoViewHolder.PLAYER_ID);
            assertEquals(View.VISIBLE, frame.getVisibility());
            frame.getPlayButton().performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.VISIBLE, loading(frame));
        } finally {
            WallScreens.settle();
            SessionManager.getInstance(RuntimeEnvironment.getApplication()).clearAll();
            standIn.stop();
        }
    }

    @Test
    public void aPlayerStartsMutedAndIsUnmuted() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The player is attached to a view from the factory, and its volume reads 0 right after,
        // so a new player starts muted.
        PlayerViewCustom view = new PlayerViewFactory().create(activity);
        ExoPlayer player = new ExoPlayer.Builder(activity).build();
        view.setPlayer(player);
        assertEquals(0f, player.getVolume(), 0);

        // Unmute sets volume 1 and the view's state to ON; mute then puts the volume back to 0.
        view.findViewById(R.id.unmute_button).performClick();
        assertEquals(1f, player.getVolume(), 0);
        assertEquals(PlayerViewCustom.VolumeState.ON, view.getVolumeState());
        view.findViewById(R.id.mute_button).performClick();
        assertEquals(0f, player.getVolume(), 0);
        // Released here by hand because no activity owns this player.
        player.release();
    }
}
