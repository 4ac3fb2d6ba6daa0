/*
 * Opens ticket detail screens by guid, as the owner (user "7") or a manager (user "8"), and checks
 * each action against both the list rows and standIn's ticket data. Every test logs in first; open
 * then waits until the list holds the expected row count with its last row bound, so rowText can
 * read any row. The dialog helpers poll the latest dialog instead of keeping references, so each
 * step must wait for the dialog it expects. started drops unrelated activity intents queued ahead
 * of the wanted one. After a change, tests wait for the list to reload before checking rows.
 */
package com.valtevel.brasarex.ui.reports.detail_ticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valtevel.brasarex.R;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.ui.external_content.ExternalContentWebviewActivity;

import java.io.InputStream;
import java.net.URL;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.util.LocalizedStrings;
import session.CacheKeys;
import session.SessionManager;
import testsupport.FakeAndroidKeyStore;
import testsupport.Screens;
import testsupport.StandIn;
import testsupport.TestKoin;

/**
 * A ticket's detail, opened by its identifier (as the signatures list opens it): replies, a
 * document signed with the PIN, one opened at its address, one signed with the digital signature,
 * a manager's action and the owner's delete.
 */
@RunWith(RobolectricTestRunner.class)
// a screen tall enough for all the rows of a ticket
@Config(qualifiers = "w400dp-h1600dp")
public class DetailTicketActivityTest {

    /**
     * One per test; logIn goes through it, and tearDown stops it last, after the session and login
     * are cleared.
     */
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

    /** Ana (7) owns the tickets; Luis (8) manages their categories. */
    private void logIn(String userId) throws InterruptedException {
        // Clearing first keeps one user's login from carrying over into the next logIn.
        ResponseLogin.clearInstance();
        standIn.logIn(userId);
    }

    /**
     * Linear search by guid. It returns the element held in the array, or null when no ticket has
     * that guid, so later reads of it see changes made after the call.
     */
    private JsonObject serverTicket(String guid) {
        for (JsonElement e : standIn.data().section("tickets").getAsJsonArray("tickets")) {
            if (e.getAsJsonObject().get("guid").getAsString().equals(guid)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Looks only at the latest dialog and matches once it is a showing AlertDialog whose message
     * contains the text. A partial match is enough, so a message with words around the localized
     * string still passes.
     */
    private static AlertDialog dialogSaying(String message) throws InterruptedException {
        waitUntil(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            TextView text = dialog == null ? null : dialog.findViewById(android.R.id.message);
            return dialog instanceof AlertDialog && dialog.isShowing() && text != null
                    && text.getText().toString().contains(message);
        });
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private DetailTicketActivity open(String guid, int rows) throws InterruptedException {
        // The "type" extra is sent as the string "10", not as an int.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailTicketActivity.class)
                .putExtra("identifier", guid).putExtra("type", "10");
        DetailTicketActivity screen = Screens.open(DetailTicketActivity.class, intent);
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // Waiting for the last row's view holder as well as the count means every row up to rows -
        // 1 is laid out, which the tall screen configuration allows. For example, open("T-100", 4)
        // returns only once position 3 is bound.
        waitUntil(() -> list.getAdapter().getItemCount() == rows && list.findViewHolderForAdapterPosition(rows - 1) != null);
        return screen;
    }

    private static String rowText(DetailTicketActivity screen, int position, int id) {
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so rows are
        // read only after a wait has shown them.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    private static void tapMenu(Activity screen, int itemId) {
        Menu menu = ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu();
        // Calls the handler directly with the toolbar's item instead of clicking a view, so the
        // item only has to exist in the menu.
        screen.onOptionsItemSelected(menu.findItem(itemId));
    }

    /** The screen started that is the one asked for (the main screen the login opened may start its own). */
    private static Intent started(Activity screen, Predicate<Intent> wanted) throws InterruptedException {
        // Each round peeks at the next started intent; one that does not match is consumed, so the
        // following round sees the one after it. A main screen queued ahead of the viewer is
        // dropped on one round and the viewer is found on the next.
        waitUntil(() -> {
            Intent next = shadowOf(screen).peekNextStartedActivity();
            if (next != null && !wanted.test(next)) {
                shadowOf(screen).getNextStartedActivity();
            }
            return next != null && wanted.test(next);
        });
        // Consumes and returns the wanted intent, which the last peek left in place.
        return shadowOf(screen).getNextStartedActivity();
    }

    /** The PIN dialog showing the message. */
    private static AlertDialog pinDialog(String message) throws InterruptedException {
        // Requiring the pin_input view tells the PIN prompt apart from plain message dialogs, such
        // as the wrong-PIN alert that carries the same text.
        waitUntil(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            TextView text = dialog == null ? null : dialog.findViewById(android.R.id.message);
            return dialog instanceof AlertDialog && dialog.isShowing() && dialog.findViewById(R.id.pin_input) != null
                    && text.getText().toString().contains(message);
        });
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void theOwnerSeesTheTicketAndReplies() throws InterruptedException {
        logIn("7");
        // summary, one message, one document and one that asks for the digital signature
        DetailTicketActivity screen = open("T-100", 4);
        assertEquals("Incidencia", rowText(screen, 0, R.id.text_title));
        assertEquals("No arranca", rowText(screen, 1, R.id.text_body));

        ((EditText) screen.findViewById(R.id.edit_comment)).setText("Sigue sin arrancar");
        screen.findViewById(R.id.layout_send).performClick();

        // A second message in the ticket data shows the reply reached the server; the list then
        // grows from 4 rows to 5 once it is reloaded.
        waitUntil(() -> serverTicket("T-100").getAsJsonArray("messages").size() == 2);
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        waitUntil(() -> list.getAdapter().getItemCount() == 5);
        assertEquals("Sigue sin arrancar", serverTicket("T-100").getAsJsonArray("messages").get(1)
                .getAsJsonObject().get("message").getAsString());
    }

    @Test
    public void aDocumentIsSignedWithThePinAfterAWrongOne() throws InterruptedException {
        logIn("7");
        DetailTicketActivity screen = open("T-100", 4);
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // Row 2 is the document signed with the PIN.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();

        AlertDialog pin = pinDialog(LocalizedStrings.get("INSERT_SECURITY_PIN"));
        ((EditText) pin.findViewById(R.id.pin_input)).setText("9999");
        pin.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The wrong-PIN alert has to be dismissed before the prompt asks again.
        dialogSaying(LocalizedStrings.get("INCORRECT_SECURITY_PIN")).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        JsonObject document = serverTicket("T-100").getAsJsonArray("documents").get(0).getAsJsonObject();
        // Still 0 after the wrong PIN, so a refused PIN leaves the document unsigned.
        assertEquals(0, document.get("digital_sign").getAsInt());

        // The second prompt shows the wrong-PIN text as its message, which is how pinDialog picks
        // it out.
        AlertDialog retry = pinDialog(LocalizedStrings.get("INCORRECT_SECURITY_PIN"));
        ((EditText) retry.findViewById(R.id.pin_input)).setText("1234");
        retry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Polls the document object read before the retry, so it passes only if that entry is
        // updated in place.
        waitUntil(() -> document.get("digital_sign").getAsInt() == 1);
        // The subtitle changes only after the ticket is read again.
        waitUntil(() -> rowText(screen, 2, R.id.text_subtitle).equals(LocalizedStrings.get("DIGITAL_SIGNATURE")));
    }

    @Test
    public void aDocumentOpensInTheViewerAtTheStandInsAddress() throws Exception {
        logIn("8");
        // Luis's own request: summary and its document
        DetailTicketActivity screen = open("T-102", 2);
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();

        // The viewer is found by its ACTION_VIEW action, skipping any other screen started in the
        // meantime.
        Intent viewer = started(screen, next -> Intent.ACTION_VIEW.equals(next.getAction()));
        assertEquals("http", viewer.getData().getScheme());
        // The address has to be served while the test runs; the first four bytes are compared with
        // the PDF file header.
        try (InputStream file = new URL(viewer.getData().toString()).openStream()) {
            assertEquals("%PDF", new String(file.readNBytes(4), "US-ASCII"));
        }
    }

    @Test
    public void aDocumentAskingForTheDigitalSignatureIsSignedOnTheSigningPage() throws InterruptedException {
        logIn("7");
        DetailTicketActivity screen = open("T-100", 4);
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // Row 3 is the document that asks for the digital signature.
        list.findViewHolderForAdapterPosition(3).itemView.performClick();

        // Ana's profile data to sign with
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && ((AlertDialog) ShadowDialog.getLatestDialog()).getListView() != null);
        ListView data = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals("Teléfono", data.getAdapter().getItem(0));
        // Picking the first profile entry starts the signing page.
        shadowOf(data).performItemClick(0);

        Intent page = started(screen, next -> next.getComponent() != null
                && next.getComponent().getClassName().equals(ExternalContentWebviewActivity.class.getName()));
        assertTrue(page.getStringExtra("key_url").matches("http://.*/files/sign\\.html"));
        // Starting the signature records, under user "7", which ticket is being signed.
        assertEquals("T-100", standIn.data().section("tickets").getAsJsonObject("sign_started").get("7").getAsString());
        // The subtitle is still empty while the page is open.
        assertEquals("", rowText(screen, 3, R.id.text_subtitle));
        // the page closed, the ticket is read again
        shadowOf(screen).receiveResult(page, Activity.RESULT_CANCELED, null);
        // A cancelled result is enough, because the check is on the subtitle after the reload, not
        // on the result code.
        waitUntil(() -> rowText(screen, 3, R.id.text_subtitle).equals(LocalizedStrings.get("DIGITAL_SIGNATURE")));
    }

    @Test
    public void aManagerApprovesAnAbsenceRequest() throws InterruptedException {
        logIn("8");
        DetailTicketActivity screen = open("T-101", 2);
        // The notes item opens a list dialog of manager actions; option 0 leads to the
        // confirmation and to status 1.
        tapMenu(screen, R.id.btm_notes);

        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ((AlertDialog) ShadowDialog.getLatestDialog()).getListView() != null);
        ListView options = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        shadowOf(options).performItemClick(0);
        dialogSaying(LocalizedStrings.get("CONFIRM_ACTION")).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The data changes before the screen hears of it, so the row check below needs its own
        // wait.
        waitUntil(() -> serverTicket("T-101").get("status").getAsInt() == 1);
        // The server answers after it has changed the ticket: the screen knows of the change once the
        // answer has reached it on the main looper and the ticket, reloaded, shows its new state.
        String approved = serverTicket("T-101").get("status_name").getAsString().toUpperCase();
        // The status name is compared in upper case, as the row shows it.
        waitUntil(() -> rowText(screen, 0, R.id.text_subtitle).equals(approved));
        screen.onBackPressed();
        // Going back after the approval sets RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void theOwnerDeletesAPendingTicket() throws InterruptedException {
        logIn("7");
        // User "7" owns T-101, which is still pending.
        DetailTicketActivity screen = open("T-101", 2);
        tapMenu(screen, R.id.action_delete_ticket);
        dialogSaying(LocalizedStrings.get("DELETE_TICKET_CONFIRM")).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitUntil(screen::isFinishing);
        // A deleted ticket stays in the data with status -1 and is not removed, so serverTicket
        // still finds it.
        assertEquals(-1, serverTicket("T-101").get("status").getAsInt());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }
}
