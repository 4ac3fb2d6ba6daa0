/*
 * Runs ProfileOptionDetailActivity as user 7 in the two modes chosen by origin_type: 203 lists the
 * profile data, and 202 is what the profile's documents section sends. The documents tests reach
 * the screen the way the app does: they click ProfileActivity's second section and reuse the
 * intent it started. They then open folders by their text with rowSaying, unlock the private
 * folder through enterPin and follow the started viewer intent. Rows are matched on their text
 * through StandIn.textOf, and every wait fails the test when it times out.
 */
package com.valtevel.brasarex.ui.profile.detail_option;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.valtevel.brasarex.R;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.ui.profile.ProfileActivity;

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

/** The user's profile data; the profile's documents, a private folder opened with the PIN. */
@RunWith(RobolectricTestRunner.class)
public class ProfileOptionDetailActivityTest {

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
     * Starts and shows the screen without waiting; callers wait on the list's content instead.
     */
    private static ProfileOptionDetailActivity open(int originType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfileOptionDetailActivity.class)
                .putExtra("origin_type", originType);
        return Robolectric.buildActivity(ProfileOptionDetailActivity.class, intent).setup().visible().get();
    }

    /**
     * Waits until the whole list's text contains it, then returns the first attached child row
     * that does; rows not laid out are never searched. The text doubles as the failure message.
     */
    private static View rowSaying(RecyclerView list, String text) throws InterruptedException {
        assertTrue(text, StandIn.waitUntil(() -> StandIn.textOf(list).contains(text)));
        for (int i = 0; i < list.getChildCount(); i++) {
            if (StandIn.textOf(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(text);
    }

    /**
     * Requires the newest dialog to be showing and to hold dialog_input before the PIN is typed
     * and the positive button pressed.
     */
    private static void enterPin(String pin) throws InterruptedException {
        assertTrue(StandIn.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_input) != null));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_input)).setText(pin);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void theProfileDataShowsUnderItsGroups() throws InterruptedException {
        ProfileOptionDetailActivity screen = open(203);
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // A phone number row appearing marks the data as loaded, so the full list text is read
        // only after it.
        rowSaying(list, "600 111 222");
        String shown = StandIn.textOf(list);
        assertTrue(shown, shown.contains("Datos personales") && shown.contains("Teléfono"));
        // a value from a list shows its text, not its key
        assertTrue(shown, shown.contains("Mediana"));
    }

    @Test
    public void aPrivateFolderOpensWithThePinAndADocumentOpens() throws InterruptedException {
        // the profile's documents section opens the screen with the profile's folders
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().visible().get();
        // Waits for at least two sections, since index 1, expected to be the documents section, is
        // clicked next.
        ViewGroup sections = profile.findViewById(R.id.sectionsView);
        assertTrue(StandIn.waitUntil(() -> sections.getChildCount() > 1));
        sections.getChildAt(1).performClick();
        Intent documents = shadowOf(profile).getNextStartedActivity();
        assertEquals(202, documents.getIntExtra("origin_type", 0));
        // Robolectric plays no window transitions: the screen starts as it does without one
        documents.removeExtra("start_animated");
        // Reusing the intent from ProfileActivity gives the screen the same extras as in the app,
        // minus start_animated.
        ProfileOptionDetailActivity screen = Robolectric.buildActivity(ProfileOptionDetailActivity.class, documents).setup().visible().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);

        rowSaying(list, "Nóminas").performClick();
        // A wrong PIN brings an error dialog, and the folder's documents stay hidden.
        enterPin("0000");
        StandIn.dialogSaying("El PIN no es correcto").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(!StandIn.textOf(list).contains("nomina_enero"));

        rowSaying(list, "Nóminas").performClick();
        // The right PIN opens the folder, and its document row appears.
        enterPin("1234");
        rowSaying(list, "nomina_enero").performClick();
        // the screens the login opened may still start theirs: the document's viewer is the one asked for
        assertTrue(StandIn.waitUntil(() -> {
            // Peeks first so the viewer intent stays queued. Any other intent at the head is taken
            // off and the wait polls again. It ends only when the head is an ACTION_VIEW intent,
            // which the line after it then takes.
            Intent next = shadowOf(screen).peekNextStartedActivity();
            if (next != null && !Intent.ACTION_VIEW.equals(next.getAction())) {
                shadowOf(screen).getNextStartedActivity();
            }
            return next != null && Intent.ACTION_VIEW.equals(next.getAction());
        }));
        Intent document = shadowOf(screen).getNextStartedActivity();
        // The document opens through a /files/ URL ending in its file name.
        assertTrue(document.getDataString().endsWith("/files/nomina_enero.pdf"));
    }

    @Test
    public void backFromAFolderItsFoldersShowNoDocumentButtons() throws InterruptedException {
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().visible().get();
        ViewGroup sections = profile.findViewById(R.id.sectionsView);
        assertTrue(StandIn.waitUntil(() -> sections.getChildCount() > 1));
        sections.getChildAt(1).performClick();
        Intent documents = shadowOf(profile).getNextStartedActivity();
        documents.removeExtra("start_animated");
        ProfileOptionDetailActivity screen = Robolectric.buildActivity(ProfileOptionDetailActivity.class, documents).setup().visible().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);

        // Opening Certificados shows its document, and addButton turns visible as the way back.
        rowSaying(list, "Certificados").performClick();
        rowSaying(list, "certificado_empresa");
        // the screen's button goes back to the folders
        View back = screen.findViewById(R.id.addButton);
        assertTrue(StandIn.waitUntil(() -> back.getVisibility() == View.VISIBLE));
        back.performClick();
        rowSaying(list, "Nóminas");
        // After going back, the list must drop the document, and every laid-out folder row must
        // hide both its share and download icons.
        assertTrue(StandIn.waitUntil(() -> !StandIn.textOf(list).contains("certificado_empresa")));
        for (int i = 0; i < list.getChildCount(); i++) {
            assertEquals(View.GONE, list.getChildAt(i).findViewById(R.id.shareIcon).getVisibility());
            assertEquals(View.GONE, list.getChildAt(i).findViewById(R.id.downloadIcon).getVisibility());
        }
    }
}
