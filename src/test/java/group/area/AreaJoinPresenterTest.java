/*
 * Opens the app from a notification tap that names area "14" for user "8", whose login lists no
 * company area with that id. It checks that the side-menu main screen still selects that area, by
 * finding it among the user's personal groups. The splash is built with the tap's extras, its next
 * intent is opened through Screens, and the test waits for the selected id before reading the
 * cache. tearDown disconnects ChatSocket before it clears the session, stops Koin and stops the
 * server.
 */
package group.area;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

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

import app.chat.ChatSocket;
import session.CacheKeys;
import session.SessionManager;
import testsupport.Screens;
import testsupport.FakeAndroidKeyStore;
import testsupport.StandIn;
import testsupport.TestKoin;

/** A notification naming an area that is none of the company's opens the user's personal group of that id. */
@RunWith(RobolectricTestRunner.class)
public class AreaJoinPresenterTest {
    private StandIn standIn;

    @Before
    public void setUp() throws Exception {
        FakeAndroidKeyStore.install();
        ResponseLogin.clearInstance();
        standIn = new StandIn();
        // Luis, whose group 14 is none of the areas his login holds
        standIn.logIn("8");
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
    public void anAreaByIdIsFoundAmongThePersonalGroupsAndOpened() throws Exception {
        // The extras are shaped as a push delivers them: type "1", identifier set to the area id,
        // and user_id set to the recipient.
        Intent tapped = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
                .putExtra("type", "1").putExtra("identifier", "14").putExtra("user_id", "8");
        Activity splash = Robolectric.buildActivity(SplashActivity.class, tapped).setup().get();
        // The splash forwards the tap to the main screen, and Screens opens that screen so that it
        // is destroyed after the test.
        Intent next = StandIn.nextScreen(splash);
        MainLeftActivity main = Screens.open(MainLeftActivity.class, next);

        assertTrue(StandIn.waitUntil(() -> "14".equals(main.getSelectedAreaId())));
        // the personal groups are kept for the next lookup by id
        String cached = SessionManager.getInstance(main).getString(CacheKeys.personalGroupsKey("8"));
        assertTrue(cached.contains("Club de lectura"));
        // A new presenter, given the stored login and a null third argument, finds id "14" in the
        // cache that was just written.
        assertEquals("14", new AreaJoinPresenter(main, ResponseLogin.loadInstance(main), null).findCachedArea("14", 1550).getId());
    }
}
