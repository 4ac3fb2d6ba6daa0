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

import analytics.AppPreferences;
import app.chat.ChatSocket;
import session.CacheKeys;
import session.SessionManager;
import testsupport.Screens;
import testsupport.FakeAndroidKeyStore;
import testsupport.StandIn;
import testsupport.TestKoin;

/** C7: a notification naming an area that is none of the company's opens the user's personal group of that id. */
@RunWith(RobolectricTestRunner.class)
public class AreaJoinPresenterTest {
    private StandIn standIn;

    @Before
    public void setUp() throws Exception {
        FakeAndroidKeyStore.install();
        ResponseLogin.clearInstance();
        standIn = new StandIn();
        SessionManager sessions = SessionManager.getInstance(RuntimeEnvironment.getApplication());
        sessions.putString(CacheKeys.currentUserKey(), "7");
        sessions.putString(CacheKeys.loginKey("7"), "{\"id\":\"7\",\"session_id\":\"" + standIn.data().openSession("7")
                + "\",\"config\":{\"menu_type\":1},\"company\":{\"id\":\"101\",\"areas\":[{\"id\":\"11\",\"name\":\"General\"}]}}");
        AppPreferences.putString("user_mail7", "ana.ruiz@norte.test");
        standIn.useAsHost();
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
        Intent tapped = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
                .putExtra("type", "1").putExtra("identifier", "13").putExtra("user_id", "7");
        Activity splash = Robolectric.buildActivity(SplashActivity.class, tapped).setup().get();
        Intent next = StandIn.nextScreen(splash);
        MainLeftActivity main = Screens.open(MainLeftActivity.class, next);

        assertTrue(StandIn.waitUntil(() -> "13".equals(main.getSelectedAreaId())));
        // the personal groups are kept for the next lookup by id
        String cached = SessionManager.getInstance(main).getString(CacheKeys.personalGroupsKey("7"));
        assertTrue(cached.contains("Equipo Norte"));
        assertEquals("13", new AreaJoinPresenter(main, ResponseLogin.loadInstance(main), null).findCachedArea("13", 1550).getId());
    }
}
