/*
 * Tests the reviewer's side of evaluations. Logged in as user 7, the review screen lists one
 * period, which opens SearchPeriodActivity with two evaluated people. Each of those people opens a
 * DetailPeriodActivity that shows their name. Logged in as user 21, the screen shows only its
 * empty text. Each test logs in through logIn because the user differs, while setUp only installs
 * the key store and starts StandIn. listOf and text handle the row waiting and lookup that every
 * step repeats.
 */
package com.valtevel.brasarex.ui.profile.evaluations.evaluations_review;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valtevel.brasarex.R;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.ui.profile.evaluations.period_detail.DetailPeriodActivity;
import com.valtevel.brasarex.ui.profile.evaluations.search_period.SearchPeriodActivity;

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

/** A reviewer's periods (the profile's evaluations review), and the people evaluated in one. */
@RunWith(RobolectricTestRunner.class)
public class EvaluationsReviewActivityTest {

    private StandIn standIn;

    @Before
    public void setUp() throws Exception {
        FakeAndroidKeyStore.install();
        standIn = new StandIn();
    }

    @After
    public void tearDown() throws InterruptedException {
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).clearAll();
        ResponseLogin.clearInstance();
        TestKoin.stop();
        standIn.stop();
    }

    /**
     * Clears the cached login before logging in, so the screen reads the user just chosen.
     */
    private void logIn(String userId) throws InterruptedException {
        ResponseLogin.clearInstance();
        standIn.logIn(userId);
    }

    /**
     * Polls for up to 10 seconds, idling the main looper every 20 ms, then asserts the condition.
     */
    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Waits until the list holds exactly rows items and the last one is laid out, so text can then
     * read any of them. rows must be at least 1, since rows - 1 is used as a position.
     */
    private static RecyclerView listOf(android.app.Activity screen, int rows) throws InterruptedException {
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows
                && list.findViewHolderForAdapterPosition(rows - 1) != null);
        return list;
    }

    /**
     * Reads the text of the view with the given id inside a bound row. listOf must have run first,
     * otherwise the row's view holder is null.
     */
    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void aReviewedPeriodOpensThePeopleEvaluatedInIt() throws InterruptedException {
        logIn("7");
        EvaluationsReviewActivity screen = Robolectric.buildActivity(EvaluationsReviewActivity.class,
                new Intent().putExtra("start_animated", true)).setup().get();
        RecyclerView periods = listOf(screen, 1);
        assertEquals("Primer semestre 2026", text(periods, 0, R.id.text_title));

        periods.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The click's recorded intent must target SearchPeriodActivity, and it is then used to
        // build that screen.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(SearchPeriodActivity.class.getName(), next.getComponent().getClassName());
        SearchPeriodActivity people = Robolectric.buildActivity(SearchPeriodActivity.class, next).setup().get();
        RecyclerView users = listOf(people, 2);
        assertEquals("Marta Pons", text(users, 0, R.id.evaluator));
        assertEquals("Jordi Sala", text(users, 1, R.id.evaluator));

        // each person opens their period as its reviewer sees it
        for (int i = 0; i < 2; i++) {
            // The name is read before clicking, because the check below looks for that same person
            // in the period that opens.
            String name = text(users, i, R.id.evaluator);
            users.findViewHolderForAdapterPosition(i).itemView.performClick();
            // getNextStartedActivity removes each click's intent from the queue, so the next pass
            // gets its own intent.
            Intent detail = shadowOf(people).getNextStartedActivity();
            assertEquals(DetailPeriodActivity.class.getName(), detail.getComponent().getClassName());
            DetailPeriodActivity period = Robolectric.buildActivity(DetailPeriodActivity.class, detail).setup().get();
            RecyclerView rows = period.findViewById(R.id.recycler_view);
            // The detail is accepted once the text StandIn.textOf returns for its rows contains
            // the name, wherever in the list it appears.
            waitUntil(() -> rows.getAdapter() != null && StandIn.textOf(rows).contains(name));
        }
    }

    @Test
    public void aUserWhoReviewsNothingSeesTheEmptyList() throws InterruptedException {
        logIn("21");
        EvaluationsReviewActivity screen = Robolectric.buildActivity(EvaluationsReviewActivity.class, new Intent()).setup().get();
        // When there is nothing to review, the empty text is shown and the list is set to GONE
        // rather than just left empty.
        waitUntil(() -> screen.findViewById(R.id.empty_text).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.recycler_view).getVisibility());
    }
}
