/*
 * Robolectric tests of the evaluation screens, run against StandIn data with user 7 logged in
 * during setUp. openPeriod goes from the list of the user's evaluations into a period's detail.
 * There it waits for the four rows, checks the score, scrolls to the last row and taps
 * send_evaluator, leaving the comment dialog open for the test. The tests then send the dialog
 * with or without a comment and read the server's period 41_206 for its state and comment. Another
 * test logs in as user 8 and follows EvaluationsGroupActivity into a detail and its previous
 * evaluations back into EvaluationsListActivity. Every wait goes through the local waitUntil.
 */
package com.valtevel.brasarex.ui.profile.evaluations.evaluations_list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.valtevel.brasarex.R;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.ui.profile.evaluations.evaluations_group.EvaluationsGroupActivity;
import com.valtevel.brasarex.ui.profile.evaluations.period_detail.DetailPeriodActivity;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.util.LocalizedStrings;
import session.CacheKeys;
import session.SessionManager;
import testsupport.FakeAndroidKeyStore;
import testsupport.StandIn;
import testsupport.TestKoin;

/**
 * The user's own evaluations (from the profile), a period's detail, and the period sent on
 * to the evaluator with the user's comment; from a period the user evaluates, the evaluations
 * of the person evaluated.
 */
@RunWith(RobolectricTestRunner.class)
public class EvaluationsListActivityTest {

    private StandIn standIn;

    @Before
    public void setUp() throws Exception {
        FakeAndroidKeyStore.install();
        ResponseLogin.clearInstance();
        standIn = new StandIn();
        standIn.logIn("7");
    }

    @After
    public void tearDown() throws InterruptedException {
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).clearAll();
        ResponseLogin.clearInstance();
        TestKoin.stop();
        standIn.stop();
    }

    /**
     * Polls for up to 10000 ms, idling the main looper and then sleeping 20 ms each round. It ends
     * with an assertion, so a timeout fails the test instead of returning false. The condition is
     * checked once more after the loop, so one met right at the deadline still passes.
     */
    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    private JsonObject serverPeriod() {
        // Looked up again on every call, so repeated polls see the changes the app's requests
        // make.
        return standIn.data().section("evaluations").getAsJsonObject("details").getAsJsonObject("41_206");
    }

    /** The period's detail, opened from the list of the user's evaluations. */
    private DetailPeriodActivity openPeriod() throws InterruptedException {
        EvaluationsListActivity screen = Robolectric.buildActivity(EvaluationsListActivity.class,
                new Intent().putExtra("start_animated", true)).setup().get();
        ExpandableListView list = screen.findViewById(R.id.list);
        // Waits until the adapter is set and group 0 holds exactly one period.
        waitUntil(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getChildrenCount(0) == 1);
        // A null convertView makes the adapter inflate a fresh child view for the test to read and
        // to pass to performItemClick.
        View period = list.getExpandableListAdapter().getChildView(0, 0, true, null, list);
        assertEquals("Primer semestre 2026", ((TextView) period.findViewById(R.id.period)).getText().toString());
        // Flat position 1 is the first child of group 0, which sits at position 0, while that
        // group is expanded.
        list.performItemClick(period, 1, 0);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(DetailPeriodActivity.class.getName(), next.getComponent().getClassName());

        DetailPeriodActivity detail = Robolectric.buildActivity(DetailPeriodActivity.class, next).setup().get();
        RecyclerView rows = detail.findViewById(R.id.recycler_view);
        // header, one block, comments, buttons
        waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 4
                && rows.findViewHolderForAdapterPosition(0) != null);
        assertEquals("7.5", ((TextView) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.score)).getText().toString());
        // RecyclerView binds only rows in view, so the last row gets a view holder only after the
        // list scrolls to it.
        rows.scrollToPosition(3);
        waitUntil(() -> rows.findViewHolderForAdapterPosition(3) != null);
        rows.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.send_evaluator).performClick();
        return detail;
    }

    private static AlertDialog commentDialog() throws InterruptedException {
        // Waits until the newest dialog is an AlertDialog that has the comment field.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().findViewById(R.id.comment_input) != null);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void aPeriodIsSentOnToTheEvaluatorWithTheUsersComment() throws InterruptedException {
        openPeriod();
        AlertDialog dialog = commentDialog();
        ((EditText) dialog.findViewById(R.id.comment_input)).setText("De acuerdo");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // State 3 is the value the period reaches once sent on; in openPeriod's data it starts at
        // 2.
        waitUntil(() -> serverPeriod().get("state").getAsInt() == 3);
        assertEquals("De acuerdo", serverPeriod().get("evaluated_comment").getAsString());
    }

    @Test
    public void thePreviousEvaluationsOfAPersonEvaluatedAreThatPersonsNotTheUsersOwn() throws InterruptedException {
        // Luis, who evaluates Ana, logs in on this phone after her
        standIn.logIn("8");
        EvaluationsGroupActivity given = Robolectric.buildActivity(EvaluationsGroupActivity.class,
                new Intent().putExtra("start_animated", true)).setup().get();
        ExpandableListView list = given.findViewById(R.id.list);
        waitUntil(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getChildrenCount(0) == 1);
        list.performItemClick(list.getExpandableListAdapter().getChildView(0, 0, true, null, list), 1, 0);
        DetailPeriodActivity detail = Robolectric.buildActivity(DetailPeriodActivity.class,
                shadowOf(given).getNextStartedActivity()).setup().get();
        RecyclerView rows = detail.findViewById(R.id.recycler_view);
        waitUntil(() -> rows.getAdapter() != null && rows.findViewHolderForAdapterPosition(0) != null);
        // The previous-evaluations action is in the detail's first row.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.previous_evaluations).performClick();

        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(EvaluationsListActivity.class.getName(), next.getComponent().getClassName());
        EvaluationsListActivity previous = Robolectric.buildActivity(EvaluationsListActivity.class, next).setup().get();
        ExpandableListView evaluations = previous.findViewById(R.id.list);
        // Ana's own evaluation, not Luis's (he has none of his own)
        waitUntil(() -> evaluations.getExpandableListAdapter() != null && evaluations.getExpandableListAdapter().getGroupCount() == 1);
        assertEquals("Ana Ruiz", previous.getTitle().toString());
        View period = evaluations.getExpandableListAdapter().getChildView(0, 0, true, null, evaluations);
        assertEquals("Primer semestre 2026", ((TextView) period.findViewById(R.id.period)).getText().toString());
    }

    @Test
    public void aPeriodIsNotSentOnWithoutItsComment() throws InterruptedException {
        openPeriod();
        // The dialog is confirmed with its comment field left empty.
        commentDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The newest dialog's message text must contain the localized COMMENT_REQUIRED string.
        waitUntil(() -> {
            Dialog alert = ShadowDialog.getLatestDialog();
            TextView message = alert.findViewById(android.R.id.message);
            return message != null && message.getText().toString().contains(LocalizedStrings.get("COMMENT_REQUIRED"));
        });
        // The period stays at state 2 on the server once the message has shown.
        assertEquals(2, serverPeriod().get("state").getAsInt());
    }
}
