/*
 * Checks that BaseActivity sends a screen to MaintenanceActivity while the client's config mode is
 * 2, passing the config message along. A bare Screen subclass runs only BaseActivity's behavior.
 * After the mode returns to 0, opening the main screen with the login's start intent renews the
 * login, and the test checks that it finishes and restarts MainLeftActivity with
 * FLAG_ACTIVITY_CLEAR_TASK.
 */
package app.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.google.gson.JsonObject;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.ui.main.navigation.MainLeftActivity;
import com.valtevel.brasarex.ui.maintenance.MaintenanceActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import session.SessionManager;
import testsupport.FakeAndroidKeyStore;
import testsupport.Screens;
import testsupport.StandIn;
import testsupport.TestKoin;

/** Config mode 2 sends every screen to the maintenance screen; its end restarts at the menu's main screen. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityMaintenanceTest {

    /**
     * Adds only an empty layout, so whatever it starts comes from BaseActivity.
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
        standIn = new StandIn();
        standIn.useAsHost();
        ResponseLogin.clearInstance();
    }

    @After
    public void tearDown() throws InterruptedException {
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).clearAll();
        ResponseLogin.clearInstance();
        // Reset here, so no later test starts in maintenance.
        MaintenanceActivity.setMaintenanceActive(false);
        TestKoin.stop();
        standIn.stop();
    }

    @Test
    public void maintenanceModeOpensMaintenanceAndItsEndTheMainScreen() throws Exception {
        // Ana's company is in maintenance when she logs in.
        JsonObject config = standIn.data().clientById(101).getAsJsonObject("config");
        // Client 101's config is edited in place before the login, so the login already reads mode
        // 2 and its message.
        config.addProperty("mode", 2);
        config.addProperty("mode_msg", "Back at ten");
        Intent start = standIn.logInOnLoginScreen("7");
        // Merely creating a BaseActivity screen starts the maintenance screen, carrying mode_msg
        // as its message extra.
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        Intent maintenance = shadowOf(screen).getNextStartedActivity();
        assertEquals(MaintenanceActivity.class.getName(), maintenance.getComponent().getClassName());
        assertEquals("Back at ten", maintenance.getStringExtra("message"));

        // The main screen's login, renewed as on every start, tells of its end.
        config.addProperty("mode", 0);
        Activity after = Screens.open(MainLeftActivity.class, start);
        assertTrue(StandIn.waitUntil(after::isFinishing));
        Intent main = shadowOf(after).getNextStartedActivity();
        // Skips started activities until one carries FLAG_ACTIVITY_CLEAR_TASK. If none does, main
        // ends null and assertNotNull fails.
        while (main != null && (main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) == 0) {
            main = shadowOf(after).getNextStartedActivity();
        }
        assertNotNull(main);
        assertEquals(MainLeftActivity.class.getName(), main.getComponent().getClassName());
    }
}
