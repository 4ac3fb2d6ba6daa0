package app.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valtevel.brasarex.R;
import com.valtevel.brasarex.beans.MsgChat;
import com.valtevel.brasarex.beans.UserChat;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.ui.main.navigation.MainLeftActivity;
import com.valtevel.brasarex.ui.record_sound.RecordSoundActivity;
import com.valtevel.brasarex.ui.wall.chat.videocall.VideocallActivity;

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

import java.time.Duration;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.util.ApiUrls;
import app.util.DateUtils;
import app.util.LocalizedStrings;
import network.HttpTransport;
import session.SessionManager;
import testsupport.Screens;
import testsupport.FakeAndroidKeyStore;
import testsupport.StandIn;
import testsupport.TestKoin;
import testsupport.WallScreens;

/** C1: a group chat in the main screen, its messages coming and going over the live connection; its video call, audio messages, favourites and deletion. */
@RunWith(RobolectricTestRunner.class)
public class ChatFragmentTest {

    private StandIn standIn;
    private String luisSession;

    @Before
    public void setUp() throws Exception {
        FakeAndroidKeyStore.install();
        standIn = new StandIn();
        ResponseLogin.clearInstance();
        // Luis on his phone
        luisSession = standIn.data().openSession("8");
        standIn.logIn("7");
    }

    @After
    public void tearDown() throws InterruptedException {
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
        waitFor(this::anaIsOnline);
        HttpTransport.fetch(ApiUrls.chatMessageUrl(luisSession, fromLuis, "luis-phone", "1"));
        waitFor(() -> shows(list, "¿Quién cierra hoy?"));

        ((EditText) chat.getView().findViewById(R.id.edit_comment)).setText("Cierro yo");
        chat.getView().findViewById(R.id.layout_send).performClick();
        waitFor(() -> stored().contains("Cierro yo"));
        waitFor(() -> shows(list, "Cierro yo"));
        assertEquals(3, stored().size());
    }

    @Test
    public void aMessageIsMarkedFavouriteFromItsMenu() throws Exception {
        ChatFragment chat = openChat();
        RecyclerView list = chat.getView().findViewById(R.id.recycler_view);
        waitFor(() -> shows(list, "Buenos días, equipo"));
        pick(list, "ADD_FAVOURITES");
        waitFor(() -> lastStored().has("favourite_of") && lastStored().getAsJsonArray("favourite_of").toString().contains("\"7\""));
    }

    @Test
    public void anAdminDeletesAMessageForAll() throws Exception {
        ChatFragment chat = openChat();
        RecyclerView list = chat.getView().findViewById(R.id.recycler_view);
        waitFor(() -> shows(list, "Buenos días, equipo"));
        pick(list, "DELETE");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // the stand-in keeps it deleted, in the admin's name, for every member
        waitFor(() -> lastStored().get("deleted").getAsInt() == 1);
        assertEquals("Ana", lastStored().get("deleted_user").getAsString());
    }

    /** Long-presses the bubble of Luis's message (the row after the day's header) and picks an option. */
    private static void pick(RecyclerView list, String option) {
        list.getChildAt(1).findViewById(R.id.bubble).performLongClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        MenuItem item = null;
        for (int i = 0; i < menu.getMenu().size(); i++) {
            if (menu.getMenu().getItem(i).getTitle().toString().equals(LocalizedStrings.get(option))) {
                item = menu.getMenu().getItem(i);
            }
        }
        Shadows.shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(item);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void anEmptyMessageIsNotSent() throws Exception {
        ChatFragment chat = openChat();
        RecyclerView list = chat.getView().findViewById(R.id.recycler_view);
        waitFor(() -> shows(list, "Buenos días, equipo"));

        ((EditText) chat.getView().findViewById(R.id.edit_comment)).setText("   ");
        chat.getView().findViewById(R.id.layout_send).performClick();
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
        VideocallActivity screen = Robolectric.buildActivity(VideocallActivity.class, call).setup().get();
        WebView page = screen.findViewById(R.id.call_view);
        assertEquals(call.getStringExtra("key_url"), Shadows.shadowOf(page).getLastLoadedUrl());
        assertTrue(call.getStringExtra("key_url").contains("videochat_join?token="));
    }

    @Test
    public void aRecordedAudioIsUploadedAndSentToTheChat() throws Exception {
        ChatFragment chat = openChat();
        MainLeftActivity main = (MainLeftActivity) chat.getActivity();
        Shadows.shadowOf(main.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        chat.onAddMediaRequested();
        Intent record = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(RecordSoundActivity.class.getName(), record.getComponent().getClassName());

        RecordSoundActivity recorder = Robolectric.buildActivity(RecordSoundActivity.class, record).setup().get();
        recorder.findViewById(R.id.record_button).performClick();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(4));
        recorder.findViewById(R.id.record_button).performClick();
        recorder.findViewById(R.id.send_button).performClick();
        waitFor(recorder::isFinishing);
        Intent result = Shadows.shadowOf(recorder).getResultIntent();
        assertEquals(4, result.getIntExtra("audio_duration", 0));
        assertTrue(result.getStringExtra("audio_url").contains("/files/"));

        Shadows.shadowOf(main).receiveResult(record, Activity.RESULT_OK, result);
        waitFor(() -> stored().size() == 2);
        JsonObject audio = lastStored();
        assertEquals(result.getStringExtra("audio_url"), audio.get("path").getAsString());
        assertEquals("4", audio.get("audio_duration").getAsString());
    }

    private ChatFragment openChat() throws InterruptedException {
        MainLeftActivity main = WallScreens.mainScreenOn("Equipo Norte");
        Fragment wall = main.getSupportFragmentManager().findFragmentById(R.id.mainFrame);
        assertNotNull(wall);
        Fragment shown = wall.getChildFragmentManager().findFragmentById(R.id.contentContainer);
        assertTrue(String.valueOf(shown), shown instanceof ChatFragment);
        return (ChatFragment) shown;
    }

    /** Ana's app is connected live, as the stand-in's availability of her tells (type 1). */
    private boolean anaIsOnline() {
        ArrayList<String> ana = new ArrayList<>();
        ana.add("7");
        return HttpTransport.fetch(ApiUrls.forwardUrl(luisSession, ana, "luis-phone", "1")).contains("\"type\":1");
    }

    private JsonObject lastStored() {
        for (JsonElement group : standIn.data().list("groups")) {
            if (group.getAsJsonObject().get("id").getAsString().equals("13")) {
                JsonArray messages = group.getAsJsonObject().getAsJsonArray("messages");
                return messages.get(messages.size() - 1).getAsJsonObject();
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
                synchronized (group) {
                    for (JsonElement message : messages) {
                        texts.add(((JsonObject) message).get("message").getAsString());
                    }
                }
            }
        }
        return texts;
    }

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
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(condition.getAsBoolean());
    }
}
