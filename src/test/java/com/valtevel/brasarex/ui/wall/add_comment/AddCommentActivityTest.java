package com.valtevel.brasarex.ui.wall.add_comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.valtevel.brasarex.R;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.ui.wall.content.adapters.StoriesAdapterRecycler;
import com.valtevel.brasarex.ui.wall.stories.binders.BinderFactory;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.wall.feed.WallFragment;
import session.SessionManager;
import testsupport.FakeAndroidKeyStore;
import testsupport.StandIn;
import testsupport.TestKoin;
import testsupport.WallScreens;

/** A comment written on a post of the feed is kept by the server. */
@RunWith(RobolectricTestRunner.class)
public class AddCommentActivityTest {

    private StandIn standIn;

    @Before
    public void setUp() throws Exception {
        FakeAndroidKeyStore.install();
        ResponseLogin.clearInstance();
        standIn = new StandIn();
        WallScreens.logIn(standIn);
    }

    @After
    public void tearDown() throws InterruptedException {
        WallScreens.settle();
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).clearAll();
        ResponseLogin.clearInstance();
        TestKoin.stop();
        standIn.stop();
    }

    /** The comment screen the feed opens for its first post. */
    private AddCommentActivity openFromFeed() throws InterruptedException {
        // Opens an area, takes its feed fragment, and casts the holder at position 0 to
        // AppViewHolder to reach its action views.
        WallFragment feed = WallScreens.feed(WallScreens.openArea());
        StoriesAdapterRecycler.AppViewHolder first =
                (StoriesAdapterRecycler.AppViewHolder) WallScreens.list(feed).findViewHolderForAdapterPosition(0);
        first.actionsView.findViewById(BinderFactory.ACTION_COMMENT).performClick();
        // The click must have started exactly the comment screen. Its intent is kept to build the
        // activity under test.
        Intent comment = shadowOf(feed.getActivity()).getNextStartedActivity();
        assertEquals(AddCommentActivity.class.getName(), comment.getComponent().getClassName());
        return Robolectric.buildActivity(AddCommentActivity.class, comment).setup().get();
    }

    @Test
    public void aCommentIsPublishedOnThePost() throws InterruptedException {
        AddCommentActivity screen = openFromFeed();
        ((EditText) screen.findViewById(R.id.commentInput)).setText("Well done!");
        screen.findViewById(R.id.publishButton).performClick();
        // the card shrinks, then the comment goes
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        WallScreens.waitUntil(() -> WallScreens.post(standIn, "1012").has("comments"));
        assertEquals("Well done!", WallScreens.post(standIn, "1012").getAsJsonArray("comments").get(0)
                .getAsJsonObject().get("comment").getAsString());
        // One more second of clock lets the screen finish once the comment is stored. Its result
        // code must be 107.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        WallScreens.waitUntil(screen::isFinishing);
        assertEquals(107, shadowOf(screen).getResultCode());
    }

    @Test
    public void anEmptyCommentIsNotSent() throws InterruptedException {
        AddCommentActivity screen = openFromFeed();
        // Publishing with no text must show a dialog, keep the screen open, and leave the post
        // without a "comments" key at all.
        screen.findViewById(R.id.publishButton).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(screen.isFinishing());
        assertFalse(WallScreens.post(standIn, "1012").has("comments"));
    }
}
