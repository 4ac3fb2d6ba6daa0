/*
 * Checks that an evaluator can comment on a block. With user 8 logged in, a DetailPeriodActivity
 * is built directly from a Period parsed by Gson and a type extra, and its second row opens
 * BlockDetailActivity. The comment typed into that screen's dialog must reach the server's
 * evaluations data, and the screen must then finish. Login and server start happen inside the test
 * itself, while tearDown clears session, login, Koin and StandIn afterwards.
 */
package com.valtevel.brasarex.ui.profile.evaluations.block_detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.valtevel.brasarex.R;
import com.valtevel.brasarex.beans.Period;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.ui.profile.evaluations.period_detail.DetailPeriodActivity;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import session.CacheKeys;
import session.SessionManager;
import testsupport.FakeAndroidKeyStore;
import testsupport.StandIn;
import testsupport.TestKoin;

/** A block of a period the user evaluates, opened from the period's detail, and its comment. */
@RunWith(RobolectricTestRunner.class)
public class BlockDetailActivityTest {

    /**
     * Created inside the test and stopped in tearDown.
     */
    private StandIn standIn;

    @After
    public void tearDown() throws InterruptedException {
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).clearAll();
        ResponseLogin.clearInstance();
        TestKoin.stop();
        standIn.stop();
    }

    /**
     * Polls for up to 10 seconds, idling the main looper every 20 ms, then asserts the condition
     * one last time.
     */
    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void theEvaluatorCommentsABlock() throws Exception {
        FakeAndroidKeyStore.install();
        ResponseLogin.clearInstance();
        standIn = new StandIn();
        standIn.logIn("8");

        // Period id 41 with type 207 matches the server's details entry keyed 41_207, which is
        // read back at the end.
        Period period = new Gson().fromJson("{\"id\":41,\"title\":\"Primer semestre 2026\",\"state\":1}", Period.class);
        DetailPeriodActivity detail = Robolectric.buildActivity(DetailPeriodActivity.class,
                new Intent().putExtra("period", period).putExtra("type", 207)).setup().get();
        RecyclerView rows = detail.findViewById(R.id.recycler_view);
        // Row 1, not row 0, is the block that is clicked. The test waits until that row is laid
        // out before clicking it.
        waitUntil(() -> rows.getAdapter() != null && rows.findViewHolderForAdapterPosition(1) != null);
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();

        // The recorded intent must target BlockDetailActivity. It is then used to build that
        // screen, so the extras the detail put in are carried over.
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(BlockDetailActivity.class.getName(), next.getComponent().getClassName());
        BlockDetailActivity block = Robolectric.buildActivity(BlockDetailActivity.class, next).setup().get();
        // Tapping the evaluator area opens a dialog. The wait ends once the latest dialog contains
        // the comment field.
        block.findViewById(R.id.layout_evaluator).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().findViewById(R.id.comment_input) != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.comment_input)).setText("Muy bien");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // saved is fetched only once, so the wait below sees the new comment only if the server
        // updates this same object in place rather than replacing it.
        JsonObject saved = standIn.data().section("evaluations").getAsJsonObject("details").getAsJsonObject("41_207")
                .getAsJsonArray("period_blocks").get(0).getAsJsonObject();
        waitUntil(() -> saved.get("comment").getAsString().equals("Muy bien"));
        // After saving, the block screen must also close itself.
        waitUntil(block::isFinishing);
    }
}
