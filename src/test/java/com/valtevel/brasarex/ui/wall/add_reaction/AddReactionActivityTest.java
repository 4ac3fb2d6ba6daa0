package com.valtevel.brasarex.ui.wall.add_reaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.valtevel.brasarex.R;
import com.valtevel.brasarex.beans.Reaction;
import com.valtevel.brasarex.beans.Story;
import com.valtevel.brasarex.dto.response.ResponseLogin;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import session.CacheKeys;
import session.SessionManager;
import testsupport.FakeAndroidKeyStore;
import testsupport.StandIn;
import testsupport.TestKoin;

/** A reaction to a post, opened from the feed (saved) or from the post's comments (picked). */
@RunWith(RobolectricTestRunner.class)
public class AddReactionActivityTest {

    private StandIn standIn;

    @Before
    public void setUp() throws Exception {
        FakeAndroidKeyStore.install();
        ResponseLogin.clearInstance();
        standIn = new StandIn();
        // Ana (user 7 of client 101) is logged in.
        standIn.logIn("7");
    }

    @After
    public void tearDown() throws InterruptedException {
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).clearAll();
        ResponseLogin.clearInstance();
        TestKoin.stop();
        standIn.stop();
    }

    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // Unlike a plain idle, each round moves the main looper's clock 100 ms forward, so
            // delayed tasks run too. It gives up after the same 10000 ms.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    private static Intent openedFor(String postId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddReactionActivity.class);
        // Gson fills only the id, so every other field of the Story keeps its default. The post
        // travels as a serializable extra.
        intent.putExtra("post", new Gson().fromJson("{\"id\":\"" + postId + "\"}", Story.class));
        intent.putExtra("title", "NEW_COMMENT");
        intent.putExtra("ispublic", true);
        return intent;
    }

    private static ViewGroup grid(Activity screen) {
        return screen.findViewById(R.id.reactions_grid);
    }

    private JsonObject given(String postId) {
        // Reactions given to a post are stored per post id. Inside that, each user id maps to the
        // id of the reaction that user gave.
        return standIn.data().section("wallmedia").getAsJsonObject("given").getAsJsonObject(postId);
    }

    @Test
    public void aReactionFromTheFeedIsSavedOnThePost() throws InterruptedException {
        AddReactionActivity screen = Robolectric.buildActivity(AddReactionActivity.class, openedFor("502")).setup().get();
        // The grid holds three reactions, and the second is named "Me encanta".
        waitUntil(() -> grid(screen).getChildCount() == 3);
        assertEquals("Me encanta", ((TextView) grid(screen).getChildAt(1).findViewById(R.id.name_text)).getText().toString());

        grid(screen).getChildAt(1).performClick();
        waitUntil(screen::isFinishing);

        // Tapping that second item saves reaction "2" for user 7 on post "502". The screen returns
        // RESULT_OK with the same post.
        assertEquals("2", given("502").get("7").getAsString());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("502", ((Story) shadowOf(screen).getResultIntent().getSerializableExtra("story")).getId());
    }

    @Test
    public void pickedFromThePostTheReactionGoesBackUnsavedAndCanBeTakenBack() throws InterruptedException {
        Intent intent = openedFor("501");
        // Action 110 together with a current reaction of id "2" opens the screen as it is opened
        // from the post's comments.
        intent.putExtra("action", 110);
        Reaction current = new Reaction();
        current.setId("2");
        intent.putExtra("reaction", current);
        AddReactionActivity screen = Robolectric.buildActivity(AddReactionActivity.class, intent).setup().get();
        // With a current reaction the last item takes it back.
        waitUntil(() -> grid(screen).getChildCount() == 4);

        // Tapping the fourth item, the take-back, is enough to finish, so one idle is used instead
        // of polling.
        grid(screen).getChildAt(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(screen.isFinishing());
        // The take-back comes back as a reaction with id "-1". Post "501" on the server is
        // unchanged: user 8 still has "2" and user 7 has no entry.
        assertEquals("-1", ((Reaction) shadowOf(screen).getResultIntent().getSerializableExtra("result")).getId());
        assertEquals("2", given("501").get("8").getAsString());
        assertFalse(given("501").has("7"));
    }
}
