/*
 * Drives the group chat of area 13 inside the main screen under Robolectric, against a StandIn
 * server whose data the tests read back as JSON. setUp opens a session for member 8, who sends
 * messages, and logs the app in as member 7. Each test opens the chat through openChat, acts on
 * views, pickers, menus and dialogs, and then waits with waitFor until StandIn's stored group
 * messages or the list rows show the result. The helpers attach, pick and file feed input the way
 * the system would, and stored, messages and lastStored read group 13 back from StandIn. tearDown
 * resets the socket, the session, the login singleton, Koin and StandIn.
 */
package app.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.ClipDescription;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.PopupMenu;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.melnenix.core.media.exoplayer.views.PlayerViewCustom;
import com.valtevel.brasarex.R;
import com.valtevel.brasarex.beans.MsgChat;
import com.valtevel.brasarex.beans.MultimediaFile;
import com.valtevel.brasarex.beans.UserChat;
import com.valtevel.brasarex.customviews.MediaPost;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.ui.image_viewer.FullScreenImageGalleryActivity;
import com.valtevel.brasarex.ui.main.navigation.MainLeftActivity;
import com.valtevel.brasarex.ui.record_sound.RecordSoundActivity;
import com.valtevel.brasarex.ui.wall.chat.videocall.VideocallActivity;
import com.valtevel.brasarex.utils.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.util.ApiUrls;
import app.util.DateUtils;
import app.util.LocalizedStrings;
import chat.ChatPanel;
import network.HttpTransport;
import session.SessionManager;
import testsupport.Screens;
import testsupport.FakeAndroidKeyStore;
import testsupport.StandIn;
import testsupport.TestKoin;
import testsupport.WallScreens;

/**
 * A group chat in the main screen, its messages coming and going over the live connection; its video call, audio
 * messages, documents, videos and photos (an image a keyboard commits too), favourites and deletion; the reply banner of a chat left behind.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatFragmentTest {

    private StandIn standIn;
    private String luisSession;

    @Before
    public void setUp() throws Exception {
        // The fake keystore is installed before StandIn starts and before the login runs.
        FakeAndroidKeyStore.install();
        standIn = new StandIn();
        // Drops any login singleton left by an earlier test, so the chat uses the session made
        // here.
        ResponseLogin.clearInstance();
        // Luis on his phone
        luisSession = standIn.data().openSession("8");
        standIn.logIn("7");
        // Robolectric's MIME map starts out empty; this mapping is what lets the opened document
        // carry application/pdf in the sent-document test.
        Shadows.shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("pdf", "application/pdf");
    }

    @After
    public void tearDown() throws InterruptedException {
        // Static state is cleared in this order: the live socket, the stored session, the login
        // singleton, Koin, and finally the StandIn server.
        ChatSocket.disconnect();
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).clearAll();
        ResponseLogin.clearInstance();
        TestKoin.stop();
        standIn.stop();
    }

    @Test
    public void aMessageOfAnotherMemberArrivesLiveAndTheUsersReplyIsStored() throws Exception {
        ChatFragment chat = openChat();
        RecyclerView list = chat.getView().findViewById(R.id.recycler_view);
        waitFor(() -> shows(list, "Buenos días, equipo"));

        // Luis, on his phone, sends to the group: Ana's open chat gets it over the live connection
        MsgChat fromLuis = new MsgChat("g-luis-1", "13", new UserChat("8", "Luis Gil", ""), "¿Quién cierra hoy?", 0,
                DateUtils.toIsoString(new java.util.Date()), false, 0);
        // Waits until member 7 is reported online, so the message sent next is pushed to the open
        // chat rather than only stored.
        waitFor(this::anaIsOnline);
        // Member 8's session posts the message to the server over HTTP, the way a second device
        // would.
        HttpTransport.fetch(ApiUrls.chatMessageUrl(luisSession, fromLuis, "luis-phone", "1"));
        waitFor(() -> shows(list, "¿Quién cierra hoy?"));

        EditText box = chat.getView().findViewById(R.id.edit_comment);
        box.setText("Cierro yo");
        chat.getView().findViewById(R.id.layout_send).performClick();
        // the box empties once the text is sent, so a second tap sends nothing again
        assertEquals("", box.getText().toString());
        waitFor(() -> stored().contains("Cierro yo"));
        waitFor(() -> shows(list, "Cierro yo"));
        // One seeded message, plus the incoming one, plus the reply, gives 3.
        assertEquals(3, stored().size());
    }

    @Test
    public void aMessageIsMarkedFavouriteFromItsMenu() throws Exception {
        ChatFragment chat = openChat();
        RecyclerView list = chat.getView().findViewById(R.id.recycler_view);
        waitFor(() -> shows(list, "Buenos días, equipo"));
        pick(list, "ADD_FAVOURITES");
        // favourite_of is checked as JSON text, so the user id must appear quoted as "7".
        waitFor(() -> lastStored().has("favourite_of") && lastStored().getAsJsonArray("favourite_of").toString().contains("\"7\""));
    }

    @Test
    public void anAdminDeletesAMessageForAll() throws Exception {
        ChatFragment chat = openChat();
        RecyclerView list = chat.getView().findViewById(R.id.recycler_view);
        waitFor(() -> shows(list, "Buenos días, equipo"));
        ((EditText) chat.getView().findViewById(R.id.edit_comment)).setText("Cierro yo");
        chat.getView().findViewById(R.id.layout_send).performClick();
        // The send has reached the server (the seeded message plus this one) before the delete is
        // picked.
        waitFor(() -> stored().size() == 2);
        // pick long-presses row 1, which holds the seeded message, so it is the first stored
        // message that gets deleted.
        pick(list, "DELETE");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // the stand-in keeps it deleted, in the admin's name, for every member
        waitFor(() -> messages().get(0).getAsJsonObject().has("deleted") && messages().get(0).getAsJsonObject().get("deleted").getAsInt() == 1);
        // deleted_user records the name of the user who deleted the message.
        assertEquals("Ana", messages().get(0).getAsJsonObject().get("deleted_user").getAsString());
        // its row stays in place, deleted, once the server's answer and the live update are in
        Thread.sleep(300);
        // The sleep lets background replies arrive, and idling the looper runs the UI work they
        // posted before the rows are checked.
        ShadowLooper.idleMainLooper();
        assertTrue(shows(list.getChildAt(1), LocalizedStrings.get("MESSAGE_DELETED")));
        assertTrue(shows(list.getChildAt(list.getChildCount() - 1), "Cierro yo"));
    }

    @Test
    public void aDocumentSentToTheChatIsAMessageWithTheUploadedFile() throws Exception {
        ChatFragment chat = openChat();
        attach(chat, "DOCUMENT", file(chat, "minutes.pdf", "minutes of the meeting"));
        StandIn.dialogSaying(AppUtils.fillTwoPlaceholders(LocalizedStrings.get("SURE_TO_SHARE_DOC"), "minutes.pdf", "Equipo Norte"))
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitFor(() -> stored().size() == 2);
        assertEquals("minutes.pdf", lastStored().get("title").getAsString());
        // The subtitle holds the uploaded file's URL; the bytes StandIn kept under it must match
        // what was written.
        assertEquals("minutes of the meeting", new String(uploaded(lastStored().get("subtitle").getAsString()), StandardCharsets.UTF_8));
    }

    @Test
    public void aDocumentTheServerRefusesIsNoMessage() throws Exception {
        ChatFragment chat = openChat();
        // over the 5 MB the server takes
        attach(chat, "DOCUMENT", file(chat, "scans.pdf", new String(new char[5 * 1024 * 1024 + 1]).replace('\0', 'x')));
        StandIn.dialogSaying(AppUtils.fillTwoPlaceholders(LocalizedStrings.get("SURE_TO_SHARE_DOC"), "scans.pdf", "Equipo Norte"))
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        StandIn.dialogSaying(LocalizedStrings.get("ERROR_SEND_MULTIMEDIA"));
        // The refused upload leaves only the seeded message stored.
        assertEquals(1, stored().size());
    }

    @Test
    public void aPickedVideoIsConvertedAndSentAsAVideo() throws Exception {
        ChatFragment chat = openChat();
        MainLeftActivity main = (MainLeftActivity) chat.getActivity();
        attach(chat, "VIDEOS", file(chat, "clip.mp4", "a short clip"));
        // it opens in the gallery, and is sent from there
        Intent gallery = Shadows.shadowOf(main).getNextStartedActivity();
        FullScreenImageGalleryActivity screen = Robolectric.buildActivity(FullScreenImageGalleryActivity.class, gallery).setup().get();
        screen.findViewById(R.id.send_button).performClick();
        // The gallery's result intent is handed back to the main screen as if the gallery screen
        // had finished.
        Shadows.shadowOf(main).receiveResult(gallery, 138, Shadows.shadowOf(screen).getResultIntent());

        waitFor(() -> stored().size() == 2);
        TextView upload = ShadowDialog.getLatestDialog().findViewById(R.id.tv_message_fragment_dialog);
        // The progress dialog shown for the upload starts with the UPLOADING_VIDEO text.
        assertTrue(upload.getText().toString().startsWith(LocalizedStrings.get("UPLOADING_VIDEO")));
        // A video goes into the image object, and the images array stays empty, unlike a photo.
        assertEquals(0, lastStored().getAsJsonArray("images").size());
        assertEquals("a short clip", new String(uploaded(lastStored().getAsJsonObject("image").get("url").getAsString()), StandardCharsets.UTF_8));
    }

    @Test
    public void aSentDocumentShowsItsNameThatOpensItAndASentVideoItsPlayer() throws Exception {
        ChatFragment chat = openChat();
        MainLeftActivity main = (MainLeftActivity) chat.getActivity();
        RecyclerView list = chat.getView().findViewById(R.id.recycler_view);
        attach(chat, "DOCUMENT", file(chat, "minutes.pdf", "minutes of the meeting"));
        StandIn.dialogSaying(AppUtils.fillTwoPlaceholders(LocalizedStrings.get("SURE_TO_SHARE_DOC"), "minutes.pdf", "Equipo Norte"))
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> stored().size() == 2);
        String document = lastStored().get("subtitle").getAsString();
        attach(chat, "VIDEOS", file(chat, "clip.mp4", "a short clip"));
        Intent gallery = Shadows.shadowOf(main).getNextStartedActivity();
        FullScreenImageGalleryActivity screen = Screens.open(FullScreenImageGalleryActivity.class, gallery);
        screen.findViewById(R.id.send_button).performClick();
        Shadows.shadowOf(main).receiveResult(gallery, 138, Shadows.shadowOf(screen).getResultIntent());
        // Waits for both sends, seeded plus two, and for the document's row to be on screen.
        waitFor(() -> stored().size() == 3 && shows(list, "minutes.pdf"));

        // the video's row holds its player, with the video sent
        android.view.ViewGroup media = list.getChildAt(list.getChildCount() - 1).findViewById(R.id.media_container);
        // The media container's first child is a MediaPost whose own first child is the player.
        PlayerViewCustom player = (PlayerViewCustom) ((MediaPost) media.getChildAt(0)).getChildAt(0);
        assertEquals(lastStored().getAsJsonObject("image").get("url").getAsString(),
                player.getPlayer().getCurrentMediaItem().localConfiguration.uri.toString());
        // the document's row shows its name, and a tap opens the file sent
        media = list.getChildAt(list.getChildCount() - 2).findViewById(R.id.media_container);
        assertEquals("minutes.pdf", ((TextView) media.getChildAt(0)).getText().toString());
        media.getChildAt(0).performClick();
        Intent opened = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // The view intent points at the same URL the server stored as the document's subtitle.
        assertEquals(document, opened.getDataString());
        assertEquals("application/pdf", opened.getType());
    }

    @Test
    public void aSentPhotoShowsInItsRow() throws Exception {
        // FileProvider keeps the folders of the first app it served in this process (another test's)
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        ChatFragment chat = openChat();
        MainLeftActivity main = (MainLeftActivity) chat.getActivity();
        RecyclerView list = chat.getView().findViewById(R.id.recycler_view);
        File photo = new File(main.getCacheDir(), "port.png");
        // The PNG is read from a path relative to the test's working directory.
        Files.copy(new File("stubs/server/files/photo_port.png").toPath(), photo.toPath());
        attach(chat, "GALLERY", photo);
        // it opens in the gallery, and is sent from there
        Intent gallery = Shadows.shadowOf(main).getNextStartedActivity();
        FullScreenImageGalleryActivity screen = Screens.open(FullScreenImageGalleryActivity.class, gallery);
        screen.findViewById(R.id.send_button).performClick();
        Shadows.shadowOf(main).receiveResult(gallery, 138, Shadows.shadowOf(screen).getResultIntent());
        // The photo counts only once its message carries exactly one image.
        waitFor(() -> stored().size() == 2 && lastStored().getAsJsonArray("images").size() == 1);

        // the photo's row shows the photo, loaded, with a size
        waitFor(() -> {
            android.view.ViewGroup media = list.getChildAt(list.getChildCount() - 1).findViewById(R.id.media_container);
            // The photo has loaded only when the container's single ImageView has a drawable and
            // has been measured with a non-zero width and height.
            return media.getChildCount() == 1 && ((ImageView) media.getChildAt(0)).getDrawable() != null
                    && media.getChildAt(0).getWidth() > 0 && media.getChildAt(0).getHeight() > 0;
        });
    }

    @Test
    public void aMessageForTheChatLeftBehindShowsTheReplyBanner() throws Exception {
        ChatFragment chat = openChat();
        MainLeftActivity main = (MainLeftActivity) chat.getActivity();
        waitFor(this::anaIsOnline);
        // Ana goes from the chat to another screen
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(main);
        VideocallActivity other = Screens.open(VideocallActivity.class,
                new Intent(main, VideocallActivity.class).putExtra("key_url", "about:blank").putExtra("area_id", "13"));

        MsgChat fromLuis = new MsgChat("g-luis-2", "13", new UserChat("8", "Luis Gil", ""), "¿Quién cierra hoy?", 0,
                DateUtils.toIsoString(new java.util.Date()), false, 0);
        HttpTransport.fetch(ApiUrls.chatMessageUrl(luisSession, fromLuis, "luis-phone", "1"));
        // The banner is shown by ChatPanel's static state, which the next test also sees, so it is
        // closed before this test ends.
        waitFor(ChatPanel::isShown);
        assertEquals("¿Quién cierra hoy?", ((TextView) other.findViewById(R.id.title_text)).getText().toString());
        // the banner goes, as the next test expects
        other.findViewById(R.id.close_button).performClick();
        waitFor(() -> !ChatPanel.isShown());
    }

    /** Picks a kind in the chat's attach picker, and the file there as the system's picker would hand it. */
    private static void attach(ChatFragment chat, String kind, File file) {
        // Opens the attach dialog; the option whose text equals the localised kind is clicked, and
        // if several match, each one is clicked.
        chat.onAttachRequested();
        ListView kinds = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < kinds.getAdapter().getCount(); i++) {
            if (LocalizedStrings.get(kind).equals(String.valueOf(kinds.getAdapter().getItem(i)))) {
                Shadows.shadowOf(kinds).performItemClick(i);
            }
        }
        // The picker the app started is answered with RESULT_OK and the file's URI as data, and
        // the looper is idled so the app handles the result.
        Intent picker = Shadows.shadowOf(chat.getActivity()).getNextStartedActivity();
        Shadows.shadowOf(chat.getActivity()).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        ShadowLooper.idleMainLooper();
    }

    private static File file(ChatFragment chat, String name, String content) throws IOException {
        // Files go in the activity's cache directory, and an existing file of the same name is
        // overwritten.
        File file = new File(chat.getActivity().getCacheDir(), name);
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /** What the stand-in keeps of an uploaded file, by its URL. */
    private byte[] uploaded(String url) {
        // Keeps what follows "/files/" as StandIn's file key: a URL ending in /files/abc.pdf looks
        // up abc.pdf.
        return standIn.data().file(url.substring(url.indexOf("/files/") + "/files/".length()));
    }

    /** Long-presses the bubble of Luis's message (the row after the day's header) and picks an option. */
    private static void pick(RecyclerView list, String option) {
        // Long-pressing row 1's bubble opens the message popup menu.
        list.getChildAt(1).findViewById(R.id.bubble).performLongClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        MenuItem item = null;
        // The last item whose title equals the localised option is chosen; if none matches, item
        // stays null.
        for (int i = 0; i < menu.getMenu().size(); i++) {
            if (menu.getMenu().getItem(i).getTitle().toString().equals(LocalizedStrings.get(option))) {
                item = menu.getMenu().getItem(i);
            }
        }
        // The listener is called directly, and the looper is idled so the work it posts runs.
        Shadows.shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(item);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void anImageTheKeyboardCommitsWithoutGrantingItOpensInTheGallery() throws Exception {
        ChatFragment chat = openChat();
        MainLeftActivity main = (MainLeftActivity) chat.getActivity();
        EditText field = chat.getView().findViewById(R.id.edit_comment);
        EditorInfo editorInfo = new EditorInfo();
        // Creating the input connection also fills editorInfo, which commitContent needs to check
        // the MIME types the field accepts.
        InputConnection connection = field.onCreateInputConnection(editorInfo);
        // the keyboard's image, which the app can read without a grant (flags 0)
        Uri image = Uri.parse("content://com.example.keyboard/stickers/smile.png");
        assertTrue(InputConnectionCompat.commitContent(connection, editorInfo,
                new InputContentInfoCompat(image, new ClipDescription("smile", new String[]{"image/png"}), null), 0, null));

        // it opens in the gallery, to be sent from there
        Intent gallery = Shadows.shadowOf(main).getNextStartedActivity();
        assertNotNull(gallery);
        assertEquals(FullScreenImageGalleryActivity.class.getName(), gallery.getComponent().getClassName());
        // The gallery receives the committed URI unchanged as the URL of the first MultimediaFile.
        assertEquals(image.toString(), ((List<MultimediaFile>) gallery.getSerializableExtra("KEY_IMAGES")).get(0).getUrl());
    }

    @Test
    public void anEmptyMessageIsNotSent() throws Exception {
        ChatFragment chat = openChat();
        RecyclerView list = chat.getView().findViewById(R.id.recycler_view);
        waitFor(() -> shows(list, "Buenos días, equipo"));

        ((EditText) chat.getView().findViewById(R.id.edit_comment)).setText("   ");
        chat.getView().findViewById(R.id.layout_send).performClick();
        // The sleep and idle give a send the chance to happen, so the unchanged count of 1 shows
        // that nothing was sent.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals(1, stored().size());
    }

    /** The main screen on the chat of the last area; it refreshes the stored login (a new session) on opening. */
    @Test
    public void theVideocallOfTheChatOpensItsJoinPage() throws Exception {
        ChatFragment chat = openChat();
        MainLeftActivity main = (MainLeftActivity) chat.getActivity();
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        // the chat's page has a call going (videocall_status 1): the menu gets its call button
        waitFor(() -> toolbar.getMenu().findItem(166552) != null);
        toolbar.getMenu().findItem(166552).getActionView().performClick();

        Intent call = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(VideocallActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("13", call.getStringExtra("area_id"));
        // The call screen is built from the very intent the chat started, so the URL checked is
        // the one the chat passed.
        VideocallActivity screen = Robolectric.buildActivity(VideocallActivity.class, call).setup().get();
        WebView page = screen.findViewById(R.id.call_view);
        assertEquals(call.getStringExtra("key_url"), Shadows.shadowOf(page).getLastLoadedUrl());
        assertTrue(call.getStringExtra("key_url").contains("videochat_join?token="));
    }

    @Test
    public void aRecordedAudioIsUploadedAndSentToTheChat() throws Exception {
        ChatFragment chat = openChat();
        MainLeftActivity main = (MainLeftActivity) chat.getActivity();
        // The permission is granted up front, so the request goes straight to the recorder screen.
        Shadows.shadowOf(main.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        chat.onAddMediaRequested();
        Intent record = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(RecordSoundActivity.class.getName(), record.getComponent().getClassName());

        RecordSoundActivity recorder = Robolectric.buildActivity(RecordSoundActivity.class, record).setup().get();
        recorder.findViewById(R.id.record_button).performClick();
        // Advancing the shadow clock by 4 s between the two taps gives a recording that lasts
        // exactly 4 seconds.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(4));
        recorder.findViewById(R.id.record_button).performClick();
        recorder.findViewById(R.id.send_button).performClick();
        waitFor(recorder::isFinishing);
        Intent result = Shadows.shadowOf(recorder).getResultIntent();
        assertEquals(4, result.getIntExtra("audio_duration", 0));
        // The recorder has already uploaded the audio before it finishes: its result carries a
        // server file URL.
        assertTrue(result.getStringExtra("audio_url").contains("/files/"));

        Shadows.shadowOf(main).receiveResult(record, Activity.RESULT_OK, result);
        waitFor(() -> stored().size() == 2);
        JsonObject audio = lastStored();
        assertEquals(result.getStringExtra("audio_url"), audio.get("path").getAsString());
        // The server stores the duration as the string "4".
        assertEquals("4", audio.get("audio_duration").getAsString());
    }

    private ChatFragment openChat() throws InterruptedException {
        // Opens the main screen on "Equipo Norte"; the chat is the child fragment inside the wall
        // fragment, not a top-level fragment.
        MainLeftActivity main = WallScreens.mainScreenOn("Equipo Norte");
        Fragment wall = main.getSupportFragmentManager().findFragmentById(R.id.mainFrame);
        assertNotNull(wall);
        Fragment shown = wall.getChildFragmentManager().findFragmentById(R.id.contentContainer);
        // On failure the message shows which fragment was there instead.
        assertTrue(String.valueOf(shown), shown instanceof ChatFragment);
        return (ChatFragment) shown;
    }

    /** Ana's app is connected live, as the stand-in's availability of her tells (type 1). */
    private boolean anaIsOnline() {
        ArrayList<String> ana = new ArrayList<>();
        // The availability query names only user 7.
        ana.add("7");
        return HttpTransport.fetch(ApiUrls.forwardUrl(luisSession, ana, "luis-phone", "1")).contains("\"type\":1");
    }

    private JsonObject lastStored() {
        JsonArray messages = messages();
        return messages.get(messages.size() - 1).getAsJsonObject();
    }

    /** The group's messages the stand-in holds. */
    private JsonArray messages() {
        // Returns null when StandIn holds no group with id "13".
        for (JsonElement group : standIn.data().list("groups")) {
            if (group.getAsJsonObject().get("id").getAsString().equals("13")) {
                return group.getAsJsonObject().getAsJsonArray("messages");
            }
        }
        return null;
    }

    /** The texts of the group's messages the stand-in holds. */
    private List<String> stored() {
        List<String> texts = new ArrayList<>();
        for (JsonElement group : standIn.data().list("groups")) {
            if (group.getAsJsonObject().get("id").getAsString().equals("13")) {
                JsonArray messages = group.getAsJsonObject().getAsJsonArray("messages");
                // The messages are read while holding the group object's lock, which shuts out any
                // other code synchronized on that same object during the loop.
                synchronized (group) {
                    for (JsonElement message : messages) {
                        texts.add(((JsonObject) message).get("message").getAsString());
                    }
                }
            }
        }
        return texts;
    }

    /**
     * Depth-first search for any TextView, root included, whose whole text equals the given text
     * exactly; partial matches do not count.
     */
    private static boolean shows(View root, String text) {
        if (root instanceof TextView && text.equals(String.valueOf(((TextView) root).getText()))) {
            return true;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Checks up to 400 times with 25 ms between checks, about 10 seconds at most, idling the
        // main looper each round so posted UI work runs.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        // The last check fails the test if the condition still does not hold.
        assertTrue(condition.getAsBoolean());
    }
}
