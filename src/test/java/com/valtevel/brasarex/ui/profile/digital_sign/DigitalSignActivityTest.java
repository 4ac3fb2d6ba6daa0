/*
 * Drives the digital-signature screen end to end under Robolectric against the StandIn server
 * data. Each test logs user 7 in and opens the screen by clicking the profile's sixth section. It
 * then signs a request, opens a document or types a PIN, and checks both the screen and the
 * server-side JSON. setUp prepares the key store and login before StandIn starts, and tearDown
 * undoes session, login, Koin and StandIn. All helpers share waitUntil, which runs the main looper
 * between checks so that posted callbacks and replies are delivered.
 */
package com.valtevel.brasarex.ui.profile.digital_sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.valtevel.brasarex.R;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.ui.profile.ProfileActivity;

import java.lang.reflect.Field;
import java.util.Map;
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
import session.SessionManager;
import testsupport.FakeAndroidKeyStore;
import testsupport.StandIn;
import testsupport.TestKoin;

/** The profile's digital signatures: pending and signed requests; one is signed with the PIN. */
@RunWith(RobolectricTestRunner.class)
public class DigitalSignActivityTest {

    /**
     * Server side of each test: created fresh in setUp and stopped in tearDown. The tests read its
     * data() to check what the screen sent.
     */
    private StandIn standIn;

    @Before
    public void setUp() throws Exception {
        // The fake key store must be installed before any login is stored. The cached login
        // singleton is cleared so that a previous test's user cannot carry over into this one.
        FakeAndroidKeyStore.install();
        ResponseLogin.clearInstance();
        standIn = new StandIn();
        // Ana (user 7, PIN 1234); her profile on the stand-in says she has a digital signature.
        standIn.logIn("7");
    }

    @After
    public void tearDown() throws InterruptedException {
        // Clears session storage, then the login singleton, Koin and the server, so nothing left
        // by this test reaches the next one.
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).clearAll();
        ResponseLogin.clearInstance();
        TestKoin.stop();
        standIn.stop();
    }

    /**
     * Scans user 7's signature requests in the server's tickets section for the given guid.
     * Returns null when no entry matches, so a caller reading "signed" from the result needs the
     * guid to exist.
     */
    private JsonObject serverSignature(String guid) {
        for (com.google.gson.JsonElement e : standIn.data().section("tickets").getAsJsonObject("signatures").getAsJsonArray("7")) {
            if (e.getAsJsonObject().get("guid").getAsString().equals(guid)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Polls the condition for up to 10 seconds of wall time, idling the main looper and sleeping
     * 20 ms between checks so that queued work can run. The final assertTrue evaluates the
     * condition once more: one that turns true right at the deadline still passes, and one that
     * never does fails the test here.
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
     * Waits until the newest dialog is a showing AlertDialog whose message contains the text, then
     * returns it. It is a substring match, and only the latest dialog is looked at, so a matching
     * dialog hidden under a newer one does not count.
     */
    private static AlertDialog dialogSaying(String message) throws InterruptedException {
        waitUntil(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The null checks cover the time before any dialog has been shown and dialogs that
            // have no standard message view.
            TextView text = dialog == null ? null : dialog.findViewById(android.R.id.message);
            return dialog instanceof AlertDialog && dialog.isShowing() && text != null
                    && text.getText().toString().contains(message);
        });
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** The signatures, as the user opens them: from the section of her profile. */
    private DigitalSignActivity openWithPending(int pending) throws InterruptedException {
        // Builds the profile and makes it visible, then polls until all six sections exist. Index
        // 5 opens the signatures. Robolectric only records the started intent, so that intent is
        // used to build the DigitalSignActivity.
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class)).setup().visible().get();
        ViewGroup sections = profile.findViewById(R.id.sectionsView);
        waitUntil(() -> sections.getChildCount() == 6);
        sections.getChildAt(5).performClick();
        DigitalSignActivity screen = Robolectric.buildActivity(DigitalSignActivity.class,
                shadowOf(profile).getNextStartedActivity()).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // Returns only once the list holds exactly the expected number of pending rows and row 0
        // is laid out, so callers can click into it straight away.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == pending
                && list.findViewHolderForAdapterPosition(0) != null);
        return screen;
    }

    /**
     * Presses the sign button on row 0. openWithPending must have run first so that this row is
     * bound.
     */
    private static void tapSign(DigitalSignActivity screen) {
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.button_sign).performClick();
    }

    /**
     * Types the PIN into the dialog's field and confirms with the positive button.
     */
    private static void typePin(AlertDialog dialog, String pin) {
        ((EditText) dialog.findViewById(R.id.pin_input)).setText(pin);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void aPendingRequestIsSignedWithThePinAndMovesToTheSignedTab() throws InterruptedException {
        // With the correct PIN, server record S-1 goes from signed 0 to 1, the pending list
        // empties and shows its empty view, and the completed tab lists two signed requests.
        DigitalSignActivity screen = openWithPending(1);
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        assertEquals("Contrato 2027", ((TextView) list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.text_title)).getText().toString());

        tapSign(screen);
        typePin(dialogSaying(LocalizedStrings.get("INSERT_SECURITY_PIN")), "1234");

        // Waits for both the server flag and the list count. The empty view is checked only once
        // the list has reached zero rows.
        waitUntil(() -> serverSignature("S-1").get("signed").getAsInt() == 1);
        waitUntil(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.empty_view).getVisibility());
        // The completed tab changes the contents of the same RecyclerView, so the list reference
        // taken earlier now reports the two signed requests.
        screen.findViewById(R.id.completed_tab).performClick();
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void aRequestsDocumentIsDownloadedAndOpened() throws Exception {
        // FileProvider keeps the folders of the first app it served in this process (another test's)
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        DigitalSignActivity screen = openWithPending(1);
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // The row's documents container holds one view per document. Clicking the first is
        // expected to start a viewer intent for that file.
        ViewGroup documents = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layout_documents);
        documents.getChildAt(0).performClick();

        // the screens the login opened may still start theirs: the document's viewer is the one asked for
        waitUntil(() -> {
            Intent next = shadowOf(screen).peekNextStartedActivity();
            // Started activities that are not ACTION_VIEW are taken off the queue, so a later pass
            // can peek at the next one. The loop stops at the first view intent and leaves it
            // queued for the line below.
            if (next != null && !Intent.ACTION_VIEW.equals(next.getAction())) {
                shadowOf(screen).getNextStartedActivity();
            }
            return next != null && Intent.ACTION_VIEW.equals(next.getAction());
        });
        Intent view = shadowOf(screen).getNextStartedActivity();
        // Only the end of the URI is compared, since FileProvider supplies its authority and path.
        assertTrue(view.getData().toString().endsWith("contrato.pdf"));
    }

    @Test
    public void aWrongPinIsAskedAgainAndSignsNothing() throws InterruptedException {
        // A wrong PIN is answered with an incorrect-PIN dialog, and S-1 keeps signed at 0.
        DigitalSignActivity screen = openWithPending(1);
        tapSign(screen);
        typePin(dialogSaying(LocalizedStrings.get("INSERT_SECURITY_PIN")), "9999");

        dialogSaying(LocalizedStrings.get("INCORRECT_SECURITY_PIN"));
        assertEquals(0, serverSignature("S-1").get("signed").getAsInt());
    }

    @Test
    public void withoutADigitalSignatureNothingIsSigned() throws InterruptedException {
        // Sets can_sign to 0 on user 7's server profile before the screen is opened, so that the
        // screen's requests see the change. Pressing sign then reports that the signature is not
        // available, and nothing is signed.
        standIn.data().section("profiles").getAsJsonObject("7").addProperty("can_sign", 0);
        DigitalSignActivity screen = openWithPending(1);
        tapSign(screen);

        dialogSaying(LocalizedStrings.get("SIGNATURE_NOT_AVAILABLE"));
        assertEquals(0, serverSignature("S-1").get("signed").getAsInt());
    }
}
