package app.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.ui.main.scheduler.MainSchedulerActivity;
import com.valtevel.brasarex.ui.maintenance.MaintenanceActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import session.CacheKeys;
import session.SessionManager;
import testsupport.FakeAndroidKeyStore;
import testsupport.TestKoin;

/** Config mode 2 sends every screen to the maintenance screen; its end restarts at the menu's main screen. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityMaintenanceTest {

    public static class Screen extends BaseActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(new FrameLayout(this));
        }
    }

    @Before
    public void setUp() {
        FakeAndroidKeyStore.install();
    }

    @After
    public void tearDown() throws InterruptedException {
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).clearAll();
        ResponseLogin.clearInstance();
        MaintenanceActivity.setMaintenanceActive(false);
        TestKoin.stop();
    }

    private void storeLogin(int mode) {
        SessionManager sessions = SessionManager.getInstance(RuntimeEnvironment.getApplication());
        sessions.putString(CacheKeys.currentUserKey(), "u7");
        sessions.putString(CacheKeys.loginKey("u7"),
                "{\"id\":\"u7\",\"config\":{\"menu_type\":2,\"mode\":" + mode + ",\"mode_msg\":\"Back at ten\"}}");
        ResponseLogin.clearInstance();
    }

    @Test
    public void maintenanceModeOpensMaintenanceAndItsEndTheMainScreen() {
        storeLogin(2);
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        Intent maintenance = shadowOf(screen).getNextStartedActivity();
        assertEquals(MaintenanceActivity.class.getName(), maintenance.getComponent().getClassName());
        assertEquals("Back at ten", maintenance.getStringExtra("message"));

        storeLogin(0);
        Screen after = Robolectric.buildActivity(Screen.class).setup().get();
        Intent main = shadowOf(after).getNextStartedActivity();
        assertEquals(MainSchedulerActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(after.isFinishing());
    }
}
