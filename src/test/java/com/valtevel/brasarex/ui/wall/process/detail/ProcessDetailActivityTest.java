/*
 * Tests for ProcessDetailActivity on process "61" and the ActionQuestionDetailActivity opened from
 * one of its rows. They run at w400dp-h1600dp, a tall screen on which the list's row 4 gets laid
 * out and found. Local waitUntil and dialogSaying helpers idle the main looper between polls so
 * work posted back to it runs. action re-reads the stored actions of process 61 from the StandIn's
 * "wallmedia" section to confirm what each answer changed. The single test walks a locked action,
 * toggling options, a wrong answer, the right answer, the resumed process with the next action
 * open, and the read-only review.
 */
package com.valtevel.brasarex.ui.wall.process.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.valtevel.brasarex.R;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.ui.wall.process.detail.actions.detail_action.question.ActionQuestionDetailActivity;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.util.LocalizedStrings;
import session.CacheKeys;
import session.SessionManager;
import testsupport.FakeAndroidKeyStore;
import testsupport.StandIn;
import testsupport.TestKoin;

/** A process's actions, and the question that completes one and opens the next. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class ProcessDetailActivityTest {

    /**
     * Created in setUp and stopped last in tearDown.
     */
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

    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // A ten-second deadline; each round idles the main looper so posted results run, then
        // sleeps 20 ms.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Checks once more after the loop, so running out of time fails the test here rather than
        // later.
        assertTrue(done.getAsBoolean());
    }

    /**
     * Matches only a showing AlertDialog whose message view equals the text exactly, and returns
     * the latest dialog.
     */
    private static AlertDialog dialogSaying(String message) throws InterruptedException {
        waitUntil(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            TextView text = dialog == null ? null : dialog.findViewById(android.R.id.message);
            return dialog instanceof AlertDialog && dialog.isShowing() && text != null
                    && text.getText().toString().equals(message);
        });
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Throws if process 61 or the index is missing from the stored data.
     */
    private JsonObject action(int index) {
        return standIn.data().section("wallmedia").getAsJsonObject("processes").getAsJsonObject("61")
                .getAsJsonArray("actions").get(index).getAsJsonObject();
    }

    private static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // Null while the position has no bound holder, so waitUntil can poll on it.
        return holder == null ? null : holder.itemView;
    }

    /**
     * The views of the question's options: none until the stand-in's answer (on a background thread)
     * has put the question on the screen, which may be after the screen has started.
     */
    private static int optionCount(ActionQuestionDetailActivity question) {
        // Null until the question's layout is in place, which counts as no options.
        ViewGroup options = question.findViewById(R.id.options_container);
        return options == null ? 0 : options.getChildCount();
    }

    @Test
    public void answeringTheRequiredQuestionCompletesTheActionAndOpensTheNext() throws InterruptedException {
        // The "identifier" extra selects the process that action() reads back.
        Intent opened = new Intent(RuntimeEnvironment.getApplication(), ProcessDetailActivity.class).putExtra("identifier", "61");
        ActivityController<ProcessDetailActivity> controller = Robolectric.buildActivity(ProcessDetailActivity.class, opened).setup();
        RecyclerView list = controller.get().findViewById(R.id.recycler_view);
        // Row 4, the last action, is bound only once the process has loaded.
        waitUntil(() -> row(list, 4) != null);
        assertEquals("Normas de seguridad", ((TextView) row(list, 3).findViewById(R.id.title)).getText().toString());
        // The last action is locked until the question is answered.
        assertEquals(0.4f, row(list, 4).getAlpha(), 0.01f);
        // A locked row also has no click listener, so tapping it does nothing.
        assertFalse(row(list, 4).hasOnClickListeners());

        // Row 3 is the open action; its tap starts the question screen.
        row(list, 3).performClick();
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(ActionQuestionDetailActivity.class.getName(), next.getComponent().getClassName());
        ActionQuestionDetailActivity question = Robolectric.buildActivity(ActionQuestionDetailActivity.class, next).setup().get();
        // Three options with a divider between each two.
        waitUntil(() -> optionCount(question) == 5);
        ViewGroup options = question.findViewById(R.id.options_container);
        View answer = question.findViewById(R.id.answer_button);
        // The answer button stays hidden while no option is checked.
        assertEquals(View.GONE, answer.getVisibility());

        // Unanswered, the question cannot be sent: checking and unchecking leaves no answer button.
        options.getChildAt(2).performClick();
        assertEquals(View.VISIBLE, answer.getVisibility());
        options.getChildAt(2).performClick();
        assertEquals(View.GONE, answer.getVisibility());

        // A wrong answer is refused and the action stays open.
        options.getChildAt(2).performClick();
        answer.performClick();
        dialogSaying(standIn.data().text("WRONG_ANSWER")).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The refused answer leaves the action's code at 3.
        assertEquals(3, action(1).get("action_code").getAsInt());

        // Index 2 is unchecked again, then 0 and 4 are checked; with five children laid out as
        // option, divider, option, divider, option, these are the first and third options.
        options.getChildAt(2).performClick();
        options.getChildAt(0).performClick();
        options.getChildAt(4).performClick();
        answer.performClick();
        dialogSaying(LocalizedStrings.get("CORRECT_ANSWER")).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles so that the finish caused by the dialog's button has been processed before
        // checking it.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(question.isFinishing());
        // After the right answer the stored action's code becomes -1 and the next action's status
        // becomes 2.
        assertEquals(-1, action(1).get("action_code").getAsInt());
        assertEquals(2, action(2).get("status").getAsInt());

        // Back on the process, the next action is open.
        controller.pause().resume();
        // Pausing and resuming reloads the list; an alpha of 1 means the last row is no longer
        // locked.
        waitUntil(() -> row(list, 4) != null && row(list, 4).getAlpha() == 1f);
        assertTrue(row(list, 4).hasOnClickListeners());

        // The done action shows its question answered, to read only.
        row(list, 3).performClick();
        Intent review = shadowOf(controller.get()).getNextStartedActivity();
        // Once the action is done, its row opens the question with the "review" flag set.
        assertTrue(review.getBooleanExtra("review", false));
        ActionQuestionDetailActivity answered = Robolectric.buildActivity(ActionQuestionDetailActivity.class, review).setup().get();
        waitUntil(() -> optionCount(answered) == 5);
        ViewGroup shown = answered.findViewById(R.id.options_container);
        assertTrue(((Checkable) shown.getChildAt(0)).isChecked());
        assertFalse(((Checkable) shown.getChildAt(2)).isChecked());
        // The answered option stays checked while the others keep no click listener, so the review
        // cannot change the answer.
        assertFalse(shown.getChildAt(2).hasOnClickListeners());
    }
}
