/*
 * Drives ProfileActivity in Robolectric as logged-in user 7. Each test checks both what the screen
 * shows and what ends up in StandIn's data sections afterwards. Every test opens the screen
 * through open(), which waits for the name to load, then acts through clicks, dialogs and activity
 * results. The helpers either type into the input prompt (enter) or walk the photo source list,
 * the gallery and the crop step (pick, pickAndCrop). Started screens are taken with
 * getNextStartedActivity and answered by hand with receiveResult, so those calls must follow the
 * order in which the screen starts activities.
 */
package com.valtevel.brasarex.ui.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.google.gson.JsonObject;
import com.valtevel.brasarex.R;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.ui.cropper.image_editor.ImageEditorActivity;
import com.valtevel.brasarex.ui.external_content.ExternalContentActivity;
import com.valtevel.brasarex.ui.profile.awards.awards_list.AwardsActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.util.LocalizedStrings;
import session.SessionManager;
import testsupport.FakeAndroidKeyStore;
import testsupport.StandIn;
import testsupport.TestKoin;

/** The user's own profile (name, sections) and another user's (follow, message). */
@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {

    /**
     * Created fresh in setUp and stopped in tearDown; its data() sections are what the assertions
     * read after each action.
     */
    private StandIn standIn;

    @Before
    public void setUp() throws Exception {
        // The keystore fake is installed first, before StandIn is created and logs in.
        FakeAndroidKeyStore.install();
        // Cleared before StandIn starts, so no login left from an earlier test carries over.
        ResponseLogin.clearInstance();
        standIn = new StandIn();
        // Every test here starts as user 7; other profiles are reached by passing a profile_id
        // extra.
        standIn.logIn("7");
    }

    @After
    public void tearDown() throws InterruptedException {
        // Undoes setUp: session storage and the login singleton first, then TestKoin and StandIn,
        // so the next test starts with nothing shared.
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).clearAll();
        ResponseLogin.clearInstance();
        TestKoin.stop();
        standIn.stop();
    }

    /**
     * Returns the JSON object keyed by id in the profiles section; it is read again after each
     * action, so the check sees the latest stored values.
     */
    private JsonObject serverProfile(String id) {
        return standIn.data().section("profiles").getAsJsonObject(id);
    }

    /**
     * setup() runs create, start and resume, and visible() attaches the window so clicks reach
     * views. The wait for a non-empty nameText marks the end of the profile load, and a timeout
     * fails the test here.
     */
    private static ProfileActivity open(Intent intent) throws InterruptedException {
        ProfileActivity screen = Robolectric.buildActivity(ProfileActivity.class, intent).setup().visible().get();
        assertTrue(StandIn.waitUntil(() -> screen.findViewById(R.id.nameText) != null
                && !((TextView) screen.findViewById(R.id.nameText)).getText().toString().isEmpty()));
        return screen;
    }

    /**
     * Waits for the newest dialog to hold a dialog_input field, so a list dialog or an earlier
     * dialog isn't taken for the text prompt.
     */
    private static AlertDialog inputDialog() throws InterruptedException {
        assertTrue(StandIn.waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_input) != null));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Types the text and presses the positive button; an empty string is passed on unchanged,
     * which is how the empty-name case is driven.
     */
    private static void enter(String text) throws InterruptedException {
        AlertDialog dialog = inputDialog();
        ((EditText) dialog.findViewById(R.id.dialog_input)).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void theOwnProfileShowsItsSectionsAndItsNameChanges() throws InterruptedException {
        // Opened without profile_id, so the screen shows the logged-in user's own profile and
        // hides the follow button.
        ProfileActivity screen = open(new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class));
        TextView name = screen.findViewById(R.id.nameText);
        assertEquals("Ana Ruiz", name.getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.followButton).getVisibility());
        View sections = screen.findViewById(R.id.sectionsView);
        assertTrue(StandIn.textOf(sections).contains("Premios"));

        screen.findViewById(R.id.nameContainer).performClick();
        // An empty name is refused with the EMPTY_NAME toast, and the stored name stays "Ana" even
        // though the label shows "Ana Ruiz".
        enter("");
        assertTrue(StandIn.waitUntil(() -> LocalizedStrings.get("EMPTY_NAME").equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("Ana", serverProfile("7").get("name").getAsString());

        screen.findViewById(R.id.nameContainer).performClick();
        enter("Anabel Ruiz");
        // Waits for the label to change, then checks that the whole new text was stored as the
        // name.
        assertTrue(StandIn.waitUntil(() -> name.getText().toString().equals("Anabel Ruiz")));
        assertEquals("Anabel Ruiz", serverProfile("7").get("name").getAsString());

        // a section opens its screen with the profile's data
        ((android.view.ViewGroup) sections).getChildAt(2).performClick();
        // Section child 2 is expected to open AwardsActivity, with profile_id "7", the profile on
        // screen.
        Intent awards = shadowOf(screen).getNextStartedActivity();
        assertEquals(AwardsActivity.class.getName(), awards.getComponent().getClassName());
        assertEquals("7", awards.getStringExtra("profile_id"));
    }

    @Test
    public void anOutsideSectionOpensItsPageUnderItsName() throws InterruptedException {
        ProfileActivity screen = open(new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class));
        ViewGroup sections = screen.findViewById(R.id.sectionsView);
        // Waits for at least five section rows, because index 4 is clicked next and the rows may
        // appear after the name does.
        assertTrue(StandIn.waitUntil(() -> sections.getChildCount() > 4));
        sections.getChildAt(4).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        // The started intent is run in a real ExternalContentActivity, so the check covers both
        // the title and the URL that the section hands over.
        ExternalContentActivity page = Robolectric.buildActivity(ExternalContentActivity.class, intent).setup().get();
        assertEquals("Portal del empleado", page.getSupportActionBar().getTitle().toString());
        assertEquals("https://portal.norte.test/empleado",
                shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    /** Picks a picture in the gallery, and crops it, as the user would. */
    private static void pickAndCrop(ProfileActivity screen, File picture) throws InterruptedException {
        // The crop request that pick leaves open is answered here with cropped_uri pointing at the
        // picked file itself, so the screen uploads that file without going through the editor.
        Intent crop = pick(screen, picture);
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("cropped_uri", Uri.fromFile(picture)));
    }

    /** Picks a picture in the gallery: the crop it opens. */
    private static Intent pick(ProfileActivity screen, File picture) throws InterruptedException {
        // Waits for the photo source dialog, an AlertDialog with a list, not the text prompt used
        // for names.
        assertTrue(StandIn.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ((AlertDialog) ShadowDialog.getLatestDialog()).getListView() != null));
        ListView kinds = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The row is found by its localized GALLERY label rather than a fixed position.
        shadowOf(kinds).performItemClick(indexOf(kinds, LocalizedStrings.get("GALLERY")));
        Intent gallery = shadowOf(screen).getNextStartedActivity();
        // The gallery intent is answered with a file Uri, and the screen must start
        // ImageEditorActivity next; that intent is returned to the caller.
        shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent crop = shadowOf(screen).getNextStartedActivity();
        assertEquals(ImageEditorActivity.class.getName(), crop.getComponent().getClassName());
        return crop;
    }

    /**
     * Linear search comparing each adapter item's String.valueOf to the text; a missing label
     * throws an AssertionError naming it instead of returning -1.
     */
    private static int indexOf(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (text.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                return i;
            }
        }
        throw new AssertionError(text);
    }

    @Test
    public void theAvatarAndTheBannerAreUploaded() throws Exception {
        // FileProvider keeps the folders of the first app it served in this process (another test's)
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // The map is static, hence get(null); clearing it makes FileProvider build its roots again
        // from this test's application.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // A 40 by 40 PNG in the app's cache directory is the picked picture for both uploads.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ProfileActivity screen = open(new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class));

        screen.findViewById(R.id.editAvatarButton).performClick();
        pickAndCrop(screen, picture);
        // The upload finishes asynchronously, so the test waits for the stored image field to
        // become non-empty.
        assertTrue(StandIn.waitUntil(() -> !serverProfile("7").get("image").getAsString().isEmpty()));
        String image = serverProfile("7").get("image").getAsString();
        // The value must hold a /files/ path whose tail names a stored file; adding 7 to indexOf
        // skips the seven characters of "/files/", so ".../files/a.png" gives "a.png".
        assertTrue(image, image.contains("/files/") && standIn.data().file(image.substring(image.indexOf("/files/") + 7)) != null);

        // Tapping the banner runs the same pick and crop flow, and this time the result fills the
        // banner field.
        screen.findViewById(R.id.bannerImage).performClick();
        pickAndCrop(screen, picture);
        assertTrue(StandIn.waitUntil(() -> !serverProfile("7").get("banner").getAsString().isEmpty()));
    }

    @Test
    public void theBannerIsCroppedToItsRatio() throws Exception {
        // A 480 by 480 square, so any change in height comes from the banner's crop ratio.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "square.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(480, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ProfileActivity screen = open(new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class));
        screen.findViewById(R.id.bannerImage).performClick();
        // Here the crop intent from pick runs in a real ImageEditorActivity instead of being
        // answered by hand.
        ImageEditorActivity editor = Robolectric.buildActivity(ImageEditorActivity.class, pick(screen, picture)).setup().get();
        editor.findViewById(R.id.crop_button).performClick();
        // The result intent is read only once the editor is finishing.
        assertTrue(StandIn.waitUntil(editor::isFinishing));

        Uri cropped = shadowOf(editor).getResultIntent().getParcelableExtra("cropped_uri");
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // inJustDecodeBounds makes decodeFile fill only outWidth and outHeight, without decoding
        // any pixels.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(cropped.getPath(), bounds);
        // The width stays 480 and the height becomes 163, about 2.94 to 1, so the square was cut
        // down to a wide strip.
        assertEquals(480, bounds.outWidth);
        assertEquals(163, bounds.outHeight);
    }

    @Test
    public void anotherUserIsFollowedAndSentAMessage() throws InterruptedException {
        // profile_id "8" opens another user's profile while still logged in as 7.
        ProfileActivity screen = open(new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class)
                .putExtra("profile_id", "8"));
        TextView follow = screen.findViewById(R.id.followButton);
        assertEquals(View.VISIBLE, follow.getVisibility());
        assertEquals(LocalizedStrings.get("FOLLOW"), follow.getText().toString());

        follow.performClick();
        // Waits for the label to switch to FOLLOWING_BUTTON, then checks that user 7's follows
        // list gained "8"; the quotes match it as a JSON string.
        assertTrue(StandIn.waitUntil(() -> LocalizedStrings.get("FOLLOWING_BUTTON").equals(follow.getText().toString())));
        assertTrue(standIn.data().section("profile_state").getAsJsonObject("follows").getAsJsonArray("7").toString().contains("\"8\""));

        // The menu item with id 1 opens the text prompt for a message, which enter answers.
        shadowOf(screen).clickMenuItem(1);
        enter("¿Comemos juntos?");
        // The message is stored under the receiver's id "8", and its first entry's message field
        // must equal the typed text.
        assertTrue(StandIn.waitUntil(() -> standIn.data().section("profile_state").getAsJsonObject("messages").has("8")));
        assertEquals("¿Comemos juntos?", standIn.data().section("profile_state").getAsJsonObject("messages")
                .getAsJsonArray("8").get(0).getAsJsonObject().get("message").getAsString());
    }
}
