/*
 * Robolectric tests of the documentary area, run against StandIn data with user 7 logged in during
 * setUp. openDocuments reaches the area by opening the profile and tapping its fourth section. In
 * each test, a row found by its text is tapped on its header to show its options, and then one
 * option is tapped. The tests then check the server's documentary_area JSON, the mails it
 * recorded, dialogs, files in the cache dir, or the intents started. One test clears
 * FileProvider's cached roots by reflection, and one runs with ShadowPdfRenderer.
 */
package com.valtevel.brasarex.ui.wall.documentary_area;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.valtevel.brasarex.R;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.ui.profile.ProfileActivity;
import com.valtevel.brasarex.ui.wall.documentary_area.pdf_view.PdfViewActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import session.SessionManager;
import testsupport.FakeAndroidKeyStore;
import testsupport.ShadowPdfRenderer;
import testsupport.StandIn;
import testsupport.TestKoin;

/** The documentary area, from the profile's folders: a folder opens, a document is marked, mailed, deleted. */
@RunWith(RobolectricTestRunner.class)
public class DocumentaryAreaActivityTest {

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

    private JsonObject area() {
        // Looked up again on every call, so polls see the changes the app's requests make.
        return standIn.data().section("documentary_area");
    }

    /** The documentary area, opened from the profile's fourth section as a user opens it. */
    private static DocumentaryAreaActivity openDocuments() throws InterruptedException {
        // visible() attaches the window, so views are laid out and clicks reach them.
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().visible().get();
        ViewGroup sections = profile.findViewById(R.id.sectionsView);
        // Waits until there are more than three sections, so index 3 exists.
        assertTrue(StandIn.waitUntil(() -> sections.getChildCount() > 3));
        sections.getChildAt(3).performClick();
        return Robolectric.buildActivity(DocumentaryAreaActivity.class,
                shadowOf(profile).getNextStartedActivity()).setup().visible().get();
    }

    private static View rowSaying(DocumentaryAreaActivity screen, String text) throws InterruptedException {
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // The assertion message is the text that was looked for, which shows which row never
        // appeared.
        assertTrue(text, StandIn.waitUntil(() -> StandIn.textOf(list).contains(text)));
        // Only rows on screen are children of the RecyclerView, so a match further down the list
        // is not found here.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (StandIn.textOf(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        // Reached only when the text is in the list as a whole but inside no single row.
        throw new AssertionError(text);
    }

    @Test
    public void aFolderOpensAndItsDocumentIsMarkedMailedAndDeleted() throws InterruptedException {
        DocumentaryAreaActivity area = openDocuments();

        rowSaying(area, "Manuales").findViewById(R.id.documentHeader).performClick();
        Intent folderIntent = shadowOf(area).getNextStartedActivity();
        // Tapping a folder starts the area again with the folder's external_id; the intent is kept
        // to open that folder later.
        assertEquals("f1", folderIntent.getStringExtra("external_id"));

        // a document's row shows its options when tapped
        View normativa = rowSaying(area, "Normativa");
        normativa.findViewById(R.id.documentHeader).performClick();
        normativa.findViewById(R.id.favouriteOption).performClick();
        // A substring check on the JSON text of user 7's favourites array.
        assertTrue(StandIn.waitUntil(() -> area().getAsJsonObject("favourites").getAsJsonArray("7").toString().contains("d2")));

        // The folder screen is built from the intent the folder tap started.
        DocumentaryAreaActivity folder = Robolectric.buildActivity(DocumentaryAreaActivity.class, folderIntent).setup().visible().get();
        View manual = rowSaying(folder, "Manual del conductor");
        manual.findViewById(R.id.documentHeader).performClick();
        manual.findViewById(R.id.mailOption).performClick();
        assertTrue(StandIn.waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_input) != null));
        AlertDialog mail = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) mail.findViewById(R.id.dialog_input)).setText("ana.ruiz@norte.test");
        mail.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Passes once the StandIn has recorded at least one mail to that address.
        assertTrue(StandIn.waitUntil(() -> !standIn.data().mailsTo("ana.ruiz@norte.test").isEmpty()));
        // The confirmation dialog is dismissed before the row's next option is tapped.
        StandIn.dialogSaying(app.util.LocalizedStrings.get("DOCUMENT_MAIL_SENT")).dismiss();

        manual.findViewById(R.id.deleteOption).performClick();
        StandIn.dialogSaying(app.util.LocalizedStrings.get("DELETE_DOCUMENT_TEXT")).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The document is gone once the server's documents array no longer mentions d3.
        assertTrue(StandIn.waitUntil(() -> !area().getAsJsonArray("documents").toString().contains("d3")));
        // the folder is loaded again: empty now
        RecyclerView list = folder.findViewById(R.id.recyclerView);
        // An empty folder means an adapter with no items and a list set to GONE.
        assertTrue(StandIn.waitUntil(() -> list.getAdapter().getItemCount() == 0 && list.getVisibility() == View.GONE));
    }

    @Test
    public void aDocumentAddedToTheFavouritesStaysInItsFolderMarkedAsFavourite() throws InterruptedException {
        DocumentaryAreaActivity area = openDocuments();

        View normativa = rowSaying(area, "Normativa");
        // Before it is marked, the row shows no favourite star.
        assertEquals(View.GONE, normativa.findViewById(R.id.favouriteIcon).getVisibility());
        normativa.findViewById(R.id.documentHeader).performClick();
        normativa.findViewById(R.id.favouriteOption).performClick();
        assertTrue(StandIn.waitUntil(() -> area().getAsJsonObject("favourites").getAsJsonArray("7").toString().contains("d2")));

        // the row is still there, with the favourite's star and the option to remove it
        String remove = app.util.LocalizedStrings.get("REMOVE_FAVOURITES");
        assertTrue(StandIn.waitUntil(() -> {
            RecyclerView list = area.findViewById(R.id.recyclerView);
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                if (StandIn.textOf(row).contains("Normativa") && StandIn.textOf(row).contains(remove)
                        && row.findViewById(R.id.favouriteIcon).getVisibility() == View.VISIBLE) {
                    return true;
                }
            }
            return false;
        }));
    }

    @Test
    public void aDownloadedDocumentIsSharedWithOtherApps() throws Exception {
        // FileProvider keeps the folders of the first app it served in this process (another test's)
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // The field is private and static, so it is made accessible and then read with a null
        // instance.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        DocumentaryAreaActivity area = openDocuments();

        View normativa = rowSaying(area, "Normativa");
        normativa.findViewById(R.id.documentHeader).performClick();
        normativa.findViewById(R.id.localOption).performClick();
        StandIn.dialogSaying(app.util.LocalizedStrings.get("DOWNLOAD_DOCUMENT_MSG")).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The download goes into the activity's cache dir under the document's file name.
        assertTrue(StandIn.waitUntil(() -> new File(area.getCacheDir(), "normativa.pdf").exists()));

        normativa.findViewById(R.id.shareOption).performClick();
        Intent chooser = shadowOf(area).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual share intent in its EXTRA_INTENT extra.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared stream Uri ends with the downloaded file's name.
        assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("normativa.pdf"));
    }

    @Test
    @Config(shadows = ShadowPdfRenderer.class)
    public void aPdfThatCantBeDownloadedOpensInTheViewer() throws Exception {
        DocumentaryAreaActivity area = openDocuments();

        View plano = rowSaying(area, "Plano del muelle");
        plano.findViewById(R.id.documentHeader).performClick();
        plano.findViewById(R.id.openOption).performClick();
        Intent viewer = shadowOf(area).getNextStartedActivity();
        assertEquals(PdfViewActivity.class.getName(), viewer.getComponent().getClassName());

        PdfViewActivity screen = Robolectric.buildActivity(PdfViewActivity.class, viewer).setup().get();
        // The viewer's action bar shows the document's title.
        assertEquals("Plano del muelle", screen.getSupportActionBar().getTitle().toString());
        // the file fetched for the renderer, which Robolectric lacks, is as the server holds it
        File fetched = new File(screen.getCacheDir(), "pdf/muelle.pdf");
        assertTrue(StandIn.waitUntil(fetched::exists));
        // Byte for byte, the cached file must equal the server's copy under stubs/server/files.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/files/muelle.pdf")), Files.readAllBytes(fetched.toPath()));
    }
}
