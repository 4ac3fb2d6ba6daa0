/*
 * Tests for AddStoryActivity under Robolectric. Each test logs in through WallScreens against a
 * fresh StandIn, drives the screen, then checks the StandIn's "wall" data and what the screen
 * hands back. The first test follows the whole path: the feed's add button, publishing, the result
 * going back to the wall activity, and the new post showing at the top of the feed list. The other
 * tests open the screen directly with "category" and "area" extras. setUp and tearDown run per
 * test, so keystore, login singleton, session and Koin state do not carry from one test to the
 * next.
 */
package com.valtevel.brasarex.ui.wall.add_story;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.google.gson.JsonObject;
import com.valtevel.brasarex.R;
import com.valtevel.brasarex.beans.Story;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.ui.wall.content.adapters.StoriesAdapterRecycler;
import com.valtevel.brasarex.ui.wall.wall.WallActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;

import app.wall.feed.WallFragment;
import session.SessionManager;
import testsupport.FakeAndroidKeyStore;
import testsupport.Screens;
import testsupport.StandIn;
import testsupport.TestKoin;
import testsupport.WallScreens;

/** A post written from the feed's add button is published and shows first on the feed. */
@RunWith(RobolectricTestRunner.class)
public class AddStoryActivityTest {

    /**
     * Created fresh in setUp and stopped last in tearDown; newest reads its data to see what
     * publishing stored.
     */
    private StandIn standIn;

    /**
     * The fake keystore is installed before anything logs in, and the ResponseLogin instance is
     * cleared, so the login made by WallScreens.logIn is never one left over from an earlier test.
     */
    @Before
    public void setUp() throws Exception {
        FakeAndroidKeyStore.install();
        ResponseLogin.clearInstance();
        standIn = new StandIn();
        WallScreens.logIn(standIn);
    }

    /**
     * settle runs first so work a test started finishes before the session, Koin and the StandIn
     * it talks to are stopped.
     */
    @After
    public void tearDown() throws InterruptedException {
        WallScreens.settle();
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).clearAll();
        ResponseLogin.clearInstance();
        TestKoin.stop();
        standIn.stop();
    }

    /**
     * Treats index 0 of the wall's "posts" array as the newest post; every assertion here depends
     * on new posts going in at the front.
     */
    private static JsonObject newest(StandIn standIn) {
        return standIn.data().section("wall").getAsJsonArray("posts").get(0).getAsJsonObject();
    }

    @Test
    public void aPostIsPublishedAndShowsFirstOnTheFeed() throws InterruptedException {
        WallActivity area = WallScreens.openArea();
        WallFragment feed = WallScreens.feed(area);
        feed.getView().findViewById(R.id.addButton).performClick();
        // The click only starts an activity; Robolectric records the intent, and the test opens
        // that exact intent itself.
        Intent write = shadowOf(area).getNextStartedActivity();
        assertEquals(AddStoryActivity.class.getName(), write.getComponent().getClassName());

        // Opening the very intent the feed built means the screen gets whatever extras the feed
        // chose, unlike the later tests, which build their own.
        AddStoryActivity screen = Screens.open(AddStoryActivity.class, write);
        ((EditText) screen.findViewById(R.id.messageInput)).setText("Lunch at one");
        screen.findViewById(R.id.publishButton).performClick();
        // Publishing is asynchronous; the screen finishing is the signal that it is done, so the
        // data checks below only run after that.
        WallScreens.waitUntil(screen::isFinishing);
        assertEquals("Lunch at one", newest(standIn).get("text").getAsString());
        // Beyond the text, the stored post must carry the category and user sent with it.
        assertEquals("112", newest(standIn).get("category_id").getAsString());
        assertEquals("7", newest(standIn).get("user_id").getAsString());

        // The code and intent checked here are fed unchanged to the wall activity below, so the
        // feed update is driven by exactly what this screen returned.
        assertEquals(129, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals("Lunch at one", ((Story) result.getSerializableExtra("story")).getText());
        shadowOf(area).receiveResult(write, 129, result);
        // The list refreshes asynchronously and position 0 may have no bound holder yet, hence the
        // null check before reading its body text.
        WallScreens.waitUntil(() -> {
            StoriesAdapterRecycler.AppViewHolder first = (StoriesAdapterRecycler.AppViewHolder)
                    WallScreens.list(feed).findViewHolderForAdapterPosition(0);
            return first != null && first.body.getText().toString().equals("Lunch at one");
        });
    }

    @Test
    public void anEmptyPostIsNotPublished() throws InterruptedException {
        // Built by hand with the first category of WallScreens.area() and the area itself, the
        // extras the screen needs, without going through the feed.
        Intent write = new Intent(RuntimeEnvironment.getApplication(), AddStoryActivity.class);
        write.putExtra("category", WallScreens.area().getCategories().get(0));
        write.putExtra("area", WallScreens.area());
        AddStoryActivity screen = Screens.open(AddStoryActivity.class, write);
        // No text was typed, so this click must neither publish nor finish the screen.
        screen.findViewById(R.id.publishButton).performClick();
        // settle rather than waitUntil, since nothing is expected to happen; it gives any wrong
        // publish the chance to run before the checks.
        WallScreens.settle();
        assertFalse(screen.isFinishing());
        // The newest post still has id 1012, so nothing was added ahead of it.
        assertEquals("1012", newest(standIn).get("id").getAsString());
    }

    @Test
    public void aPostWithAPhotoIsPublishedWithItsImage() throws Exception {
        // FileProvider keeps the folders of the first app it served in this process (another test's)
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // A real 40x40 PNG in the cache directory, so the Uri returned as the picked image points
        // at a readable file.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent write = new Intent(RuntimeEnvironment.getApplication(), AddStoryActivity.class);
        write.putExtra("category", WallScreens.area().getCategories().get(0));
        write.putExtra("area", WallScreens.area());
        AddStoryActivity screen = Screens.open(AddStoryActivity.class, write);
        screen.findViewById(R.id.attachButton).performClick();
        // The first item of the attach dialog starts the activity whose result is faked next with
        // the picture's Uri.
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(0);
        Intent gallery = shadowOf(screen).getNextStartedActivity();
        shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        screen.findViewById(R.id.publishButton).performClick();
        WallScreens.waitUntil(screen::isFinishing);

        // The stored image is a path containing "/files/"; the part after it, e.g. "x.png" from
        // ".../files/x.png", must name a file the StandIn's data holds, proving the bytes were
        // uploaded.
        String image = newest(standIn).getAsJsonArray("images").get(0).getAsString();
        assertNotNull(standIn.data().file(image.substring(image.indexOf("/files/") + "/files/".length())));
    }
}
