/*
 * Checks the reply banner that ChatPanel shows on any BaseActivity when a chat message is
 * dispatched as a NOTIFICATION_CHAT_REPLY event. With "7" logged in, a message from "8" shows the
 * banner; the typed reply is checked in group 13 of standIn's data, and the banner then closes. A
 * message whose author id matches the logged-in user shows nothing.
 */
package chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valtevel.brasarex.R;
import com.valtevel.brasarex.beans.MsgChat;
import com.valtevel.brasarex.beans.UserChat;
import com.valtevel.brasarex.dto.response.ResponseLogin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.ui.base.BaseActivity;
import events.EventBus;
import events.EventType;
import session.CacheKeys;
import session.SessionManager;
import testsupport.FakeAndroidKeyStore;
import testsupport.StandIn;
import testsupport.TestKoin;

/** A chat message that comes in on any screen shows the reply banner; the typed reply reaches the server. */
@RunWith(RobolectricTestRunner.class)
public class ChatPanelTest {

    /**
     * A bare BaseActivity with an empty FrameLayout, so any banner views found on it come from
     * BaseActivity and ChatPanel, not from a layout of its own.
     */
    public static class Screen extends BaseActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(new FrameLayout(this));
        }
    }

    private StandIn standIn;

    @Before
    public void setUp() throws Exception {
        FakeAndroidKeyStore.install();
        ResponseLogin.clearInstance();
        standIn = new StandIn();
        // The id "7" logged in here is the one the reply's author is checked against, and the one
        // that ownMessageShowsNoBanner reuses.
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
     * Returns the messages of group 13 in the server data, or an empty array if that group is
     * missing, so the size checks keep polling instead of failing with a null.
     */
    private JsonArray chat13() {
        for (JsonElement group : standIn.data().list("groups")) {
            if (group.getAsJsonObject().get("id").getAsString().equals("13")) {
                return group.getAsJsonObject().getAsJsonArray("messages");
            }
        }
        return new JsonArray();
    }

    private static MsgChat messageFrom(String userId, String text) {
        MsgChat message = new MsgChat();
        // The guid is derived from the author, so a message from "8" has the guid "m-8", which the
        // reply's reply_msg must carry.
        message.setGuid("m-" + userId);
        message.setAreaId("13");
        message.setMessage(text);
        message.setUser(new UserChat(userId, "Luis Gil", ""));
        return message;
    }

    private static void post(MsgChat message) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("message", message);
        // The message travels in a Bundle under the key "message"; idling the main looper
        // afterwards lets the event's handler run before the assertions.
        EventBus.dispatch(EventType.NOTIFICATION_CHAT_REPLY, bundle);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void incomingMessageShowsTheBannerAndTheReplyIsSent() throws Exception {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        post(messageFrom("8", "Lunch at two?"));

        // isShown is static state of the app, not of this activity.
        assertTrue(ChatPanel.isShown());
        assertEquals("Lunch at two?", ((TextView) screen.findViewById(R.id.title_text)).getText().toString());
        // The reply button opens the input, the done button ends typing and shows the action
        // button, and the action button sends the reply.
        screen.findViewById(R.id.reply_button).performClick();
        ((EditText) screen.findViewById(R.id.message_input)).setText("Yes, see you there");
        screen.findViewById(R.id.done_button).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.action_button).getVisibility());
        screen.findViewById(R.id.action_button).performClick();

        // the group's chat (13, of Ana and Luis) holds the reply after the seeded message
        assertTrue(StandIn.waitUntil(() -> chat13().size() == 2));
        // Index 1 is the reply; index 0 is the message the group already held.
        JsonObject sent = chat13().get(1).getAsJsonObject();
        assertEquals("Yes, see you there", sent.get("message").getAsString());
        assertEquals("7", sent.getAsJsonObject("user").get("id").getAsString());
        assertEquals("m-8", sent.getAsJsonObject("reply_msg").get("guid").getAsString());
        // The panel closes once the server's answer reaches the main looper, after the server holds the
        // reply; the panel shown is a static of the app that the next test starts with.
        assertTrue(StandIn.waitUntil(() -> !ChatPanel.isShown()));
    }

    @Test
    public void ownMessageShowsNoBanner() throws Exception {
        // No reference to the screen is kept; it only has to exist for the event to be handled.
        Robolectric.buildActivity(Screen.class).setup();
        post(messageFrom("7", "Sent from my other phone"));
        assertFalse(ChatPanel.isShown());
    }
}
