package com.valtevel.brasarex.ui.settings_notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valtevel.brasarex.R;
import com.valtevel.brasarex.dto.response.ResponseLogin;

import java.util.function.BooleanSupplier;

import notifications.NotificationTypeRow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import session.CacheKeys;
import session.SessionManager;
import testsupport.StandIn;
import testsupport.TestKoin;

/** The notification settings the account settings open; turning a kind of notification off tells the server. */
@RunWith(RobolectricTestRunner.class)
public class SettingsNotificationsActivityTest {
    private StandIn standIn;

    @Before
    public void setUp() throws Exception {
        standIn = new StandIn();
        standIn.startApp();
        // Clearing the login singleton before logIn means the login this test sees is the one
        // created here, not one left over from an earlier test.
        ResponseLogin.clearInstance();
        // Marta (user 9) is logged in.
        standIn.logIn("9");
    }

    @After
    public void tearDown() throws InterruptedException {
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).clearAll();
        ResponseLogin.clearInstance();
        TestKoin.stop();
        standIn.stop();
    }

    /**
     * Polls for at most 10000 ms. Each round drains the tasks queued on the main looper, so
     * callbacks posted back to it can run, then sleeps 20 ms to let background work advance. The
     * last assertTrue checks the condition once more, so a timeout fails the test instead of
     * passing silently.
     */
    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Reads the first entry of user "9"'s array and returns the element of its "types" whose
     * "type" equals the argument. If none matches it throws AssertionError naming the number. It
     * reads the data again on every call, so inside waitUntil it sees each new value.
     */
    private JsonObject serverType(int type) {
        JsonObject general = standIn.data().section("notification_settings").getAsJsonArray("9").get(0).getAsJsonObject();
        for (JsonElement e : general.getAsJsonArray("types")) {
            if (e.getAsJsonObject().get("type").getAsInt() == type) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no type " + type);
    }

    @Test
    public void aKindOfNotificationIsTurnedOff() throws Exception {
        // As the account settings open it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingsNotificationsActivity.class)
                .putExtra("origin_settings", true).putExtra("show_disconnection", false);
        // setup() takes the activity through create, start and resume, so the screen starts
        // loading its settings here.
        SettingsNotificationsActivity screen = Robolectric.buildActivity(SettingsNotificationsActivity.class, intent).setup().get();
        ViewGroup types = screen.findViewById(R.id.types_container);
        // Rows are only added once the settings have loaded, so any child means the list is
        // filled.
        waitUntil(() -> types.getChildCount() > 0);

        // The test expects the first row to be type 15, the type checked on the server below. The
        // row's second child is its on/off switch.
        NotificationTypeRow reminder = (NotificationTypeRow) types.getChildAt(0);
        Switch notifications = (Switch) reminder.getChildAt(1);
        assertTrue(notifications.isChecked());
        notifications.performClick();
        // Turning a type off must set "disabled" to 1 while "muted" stays 0, so disabling and
        // muting stay separate fields.
        waitUntil(() -> serverType(15).get("disabled").getAsInt() == 1);
        assertEquals(0, serverType(15).get("muted").getAsInt());
    }

    @Test
    public void theQuietHoursAreKept() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingsNotificationsActivity.class)
                .putExtra("origin_settings", true).putExtra("show_disconnection", false);
        SettingsNotificationsActivity screen = Robolectric.buildActivity(SettingsNotificationsActivity.class, intent).setup().get();
        ViewGroup types = screen.findViewById(R.id.types_container);
        waitUntil(() -> types.getChildCount() > 0);
        ((Switch) screen.findViewById(R.id.schedule_switch)).setChecked(true);
        // Tapping the start time opens a TimePickerDialog, which is then fetched as the latest
        // dialog shown.
        screen.findViewById(R.id.start_time_text).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(22, 30);
        // Only the positive button applies the time. The server stores it with seconds, so 22:30
        // becomes "22:30:00".
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        JsonObject general = standIn.data().section("notification_settings").getAsJsonArray("9").get(0).getAsJsonObject();
        waitUntil(() -> general.has("date_from"));
        assertEquals("22:30:00", general.get("date_from").getAsString());

        // the screen opened again shows them
        SettingsNotificationsActivity again = Robolectric.buildActivity(SettingsNotificationsActivity.class, intent).setup().get();
        TextView start = again.findViewById(R.id.start_time_text);
        // The switch turns on only once the stored schedule has loaded, so the time texts are read
        // after that.
        waitUntil(() -> ((Switch) again.findViewById(R.id.schedule_switch)).isChecked());
        assertEquals("22:30", start.getText().toString());
        // The end time, which the test never sets, shows "08:00", and the start time is shown
        // without seconds.
        assertEquals("08:00", ((TextView) again.findViewById(R.id.end_time_text)).getText().toString());
    }
}
