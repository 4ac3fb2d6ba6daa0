/*
 * Runs the push service directly under Robolectric and checks three outcomes. Its onNewToken
 * callback must put a token into standIn's data. Its onMessageReceived callback must post
 * notifications to the system NotificationManager. A tap on the summary must lead through the
 * splash to the wall of the pushed area. Every test starts with a fresh key store, an empty login
 * cache and user 7 logged in, and tearDown clears the session, the login cache, TestKoin and
 * standIn, so no state passes from one test to the next.
 */
package com.valtevel.brasarex.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.valtevel.brasarex.R;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.ui.main.navigation.MainLeftActivity;
import com.valtevel.brasarex.ui.splash.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import session.SessionManager;
import testsupport.Screens;
import testsupport.FakeAndroidKeyStore;
import testsupport.StandIn;
import testsupport.TestKoin;
import wall.area.AreaWallFragment;

/** Pushes stack in the status bar, a new token reaches the server, a tap routes through the splash. */
@RunWith(RobolectricTestRunner.class)
public class FcmMessageListenerServiceTest {
    /**
     * Created anew for each test and stopped in tearDown; assertions read what the service sent
     * from its data().
     */
    private StandIn standIn;

    @Before
    public void setUp() throws Exception {
        FakeAndroidKeyStore.install();
        // Cleared before logIn, so no login cached by an earlier test in the same process is used.
        ResponseLogin.clearInstance();
        standIn = new StandIn();
        standIn.logIn("7");
    }

    @After
    public void tearDown() throws InterruptedException {
        // Runs even when a test fails, so the next test's logIn starts from an empty session.
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).clearAll();
        ResponseLogin.clearInstance();
        TestKoin.stop();
        standIn.stop();
    }

    /**
     * Builds a data-only message addressed to user 7 whose identifier 11 is the area a tap later
     * opens. A null sound leaves the sound key out altogether. The second push is built that way,
     * and its summary ends up on channel_no_sound.
     */
    private static RemoteMessage push(String title, String text, String sound) {
        RemoteMessage.Builder message = new RemoteMessage.Builder("brasarex@fcm.googleapis.com")
                .addData("type", "1").addData("identifier", "11").addData("user_id", "7")
                .addData("title", title).addData("text", text);
        if (sound != null) {
            message.addData("sound", sound);
        }
        return message.build();
    }

    @Test
    public void newTokenIsRegisteredWithTheServer() throws Exception {
        FcmMessageListenerService service = Robolectric.buildService(FcmMessageListenerService.class).create().get();
        // The check below waits for the token rather than asserting at once, because the write to
        // the server side is not finished when onNewToken returns.
        service.onNewToken("fcm-ana-2");
        assertTrue(StandIn.waitUntil(() -> standIn.data().section("push_tokens").has("7")));
        // Tokens are filed under the logged-in user's id, here 7.
        assertEquals("fcm-ana-2", standIn.data().section("push_tokens").getAsJsonObject("7").get("token").getAsString());
    }

    @Test
    public void pushesStackAndATapOpensTheirAreaThroughTheSplash() throws Exception {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // the app is closed when the pushes come
        Screens.closeAll();
        FcmMessageListenerService service = Robolectric.buildService(FcmMessageListenerService.class).create().get();

        service.onMessageReceived(push("General", "Canteen closed today", "default"));
        // Idles the main looper so that anything queued there has run before the notifications are
        // counted.
        ShadowLooper.idleMainLooper();
        // One push gives one notification and no summary yet.
        assertEquals(1, Shadows.shadowOf(manager).size());
        assertEquals("channel_sound", Shadows.shadowOf(manager).getNotification(0).getChannelId());

        // a later service instance stacks onto the stored one: two rows and a summary
        service = Robolectric.buildService(FcmMessageListenerService.class).create().get();
        service.onMessageReceived(push("General", "Bus at eight", null));
        ShadowLooper.idleMainLooper();
        // Three means the two rows plus the group summary. The summary is read at index 0 and the
        // newest row at index 2.
        assertEquals(3, Shadows.shadowOf(manager).size());
        Notification summary = Shadows.shadowOf(manager).getNotification(0);
        assertEquals("channel_no_sound", summary.getChannelId());
        assertEquals("Bus at eight", Shadows.shadowOf(manager).getNotification(2).extras.getString(Notification.EXTRA_TEXT));

        // The summary's content intent is the one a tap fires; its saved intent shows the target
        // without launching it.
        Intent tapped = Shadows.shadowOf(summary.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tapped.getComponent().getClassName());
        // The splash is built from that exact intent, so the extras the push put on it reach the
        // routing.
        Activity splash = Robolectric.buildActivity(SplashActivity.class, tapped).setup().get();
        Intent next = StandIn.nextScreen(splash);
        MainLeftActivity main = Screens.open(MainLeftActivity.class, next);
        ShadowLooper.idleMainLooper();
        // The main screen must select area 11, the identifier sent in the push, and show that
        // area's wall in mainFrame.
        assertEquals("11", main.getSelectedAreaId());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.mainFrame) instanceof AreaWallFragment);
    }
}
