/*
 * Tests the check-in/out dialog opened from the working-hours register row and from the side menu
 * header. They check the mood records and the check-out reminder alarm against StandIn's
 * "working_hours" data for user "12". todayEndsAt rewrites that user's schedule in the data
 * StandIn answers from, so a test can end the day early or at 23:59. The reminder tests drive
 * Robolectric's alarm and notification shadows: the reminder is scheduled on check-in, cancelled
 * on check-out, and waits for the exact-alarm permission when it is missing. The dialog helpers
 * find dialogs by walking their view trees for text.
 */
package workinghours;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.HoursSession.waitUntil;
import static testsupport.HoursSession.withText;
import static workinghours.WorkingHoursFragmentTest.rows;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valtevel.brasarex.R;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.ui.main.navigation.MainLeftActivity;
import com.valtevel.brasarex.ui.splash.SplashActivity;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import app.util.LocalizedStrings;
import session.SessionManager;
import testsupport.FakeAndroidKeyStore;
import testsupport.HoursSession;
import testsupport.StandIn;
import testsupport.TestKoin;

/**
 * The check-in/out dialog from the working-hours tab's register row, with the mood; the
 * local reminder to check out that a check-in sets.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkingHoursDialogTest {
    private StandIn standIn;
    /**
     * The Robolectric application, read anew for each test instance.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        FakeAndroidKeyStore.install();
        ResponseLogin.clearInstance();
        standIn = new StandIn();
        // Logs in as user "12", whose intervals, moods and schedule are under "working_hours"/"12"
        // in StandIn's data.
        HoursSession.logIn(standIn, "12");
    }

    @After
    public void tearDown() throws InterruptedException {
        HoursSession.closeAll();
        SessionManager.getInstance(context).clearAll();
        ResponseLogin.clearInstance();
        TestKoin.stop();
        standIn.stop();
    }

    private JsonObject pau() {
        return standIn.data().section("working_hours").getAsJsonObject("12");
    }

    private JsonObject lastInterval() {
        JsonArray intervals = pau().getAsJsonArray("intervals");
        // The last array element is the newest interval; an empty array makes get throw.
        return intervals.get(intervals.size() - 1).getAsJsonObject();
    }

    /** Today's timeslot in Pau's schedule is from midnight to that hour. */
    private void todayEndsAt(String hour) {
        // getValue gives Monday 1 to Sunday 7, and % 7 turns Sunday into 0, so Saturday stays 6
        // and Sunday becomes 0.
        int today = LocalDate.now().getDayOfWeek().getValue() % 7;
        // Replaces all timeslots with a single one for today; with "00:00" as its end the day's
        // schedule is already over.
        pau().getAsJsonObject("config").add("timeslots",
                JsonParser.parseString("[{\"day\":" + today + ",\"from\":\"00:00\",\"to\":\"" + hour + "\"}]"));
    }

    /**
     * Walks the view tree depth first; buttons are TextViews too, so their labels are collected,
     * and other leaf views are skipped.
     */
    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static List<String> texts(AlertDialog dialog) {
        List<String> texts = new ArrayList<>();
        // Starting from the decor view covers the title, message, buttons and any custom view.
        collect(dialog.getWindow().getDecorView(), texts);
        return texts;
    }

    /** The check-in/out dialog showing with that text. */
    private static AlertDialog showing(String text) {
        // getShownDialogs also returns dialogs since dismissed, hence the isShowing check; the
        // first match wins.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing() && texts((AlertDialog) dialog).contains(text)) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    /**
     * The exact-alarm request is an androidx AlertDialog, a class apart from the android.app one
     * the check-in/out dialog uses, so the class test alone tells them apart.
     */
    private static androidx.appcompat.app.AlertDialog askedForExactAlarms() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof androidx.appcompat.app.AlertDialog && dialog.isShowing()) {
                return (androidx.appcompat.app.AlertDialog) dialog;
            }
        }
        return null;
    }

    /** Taps the register row of the tab and the dialog's button, once the row reads that. */
    private AlertDialog register(Fragment all, String button) throws InterruptedException {
        // Rows come from WorkingHoursFragmentTest.rows, which lays the list out first; more than
        // five rows means the intervals have loaded, and row 0 must already read the button's
        // label.
        waitUntil(() -> rows(all).size() > 5 && rows(all).get(0).equals(LocalizedStrings.get(button)));
        ((RecyclerView) all.getView().findViewById(R.id.recycler_view)).getChildAt(0).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirms the dialog matches the row's state before its positive button is tapped.
        assertEquals(LocalizedStrings.get(button), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return dialog;
    }

    @Test
    public void aCheckInOpensAnIntervalAndTheCheckOutClosesItWithTheMood() throws InterruptedException {
        // With exact alarms allowed, no permission dialog comes up on top of the check-in dialog.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        Fragment all = WorkingHoursFragmentTest.openTabs().get(0);

        AlertDialog checkIn = register(all, "CHECK_IN");
        // the first check-in of the day asks for the mood
        waitUntil(() -> texts(checkIn).contains(LocalizedStrings.get("WORKING_MOOD_CHECK_IN")));
        // An empty date_out marks the interval as still open, so the check-in reached StandIn
        // before the mood was picked.
        assertEquals("", lastInterval().get("date_out").getAsString());
        withText(checkIn.getWindow().getDecorView(), "\uD83D\uDE00").performClick();
        waitUntil(() -> !checkIn.isShowing());
        // Compared as a whole JSON string, so the field order type, value, day counts; day is
        // today's ISO date and type 0 is a check-in mood.
        assertEquals("{\"type\":0,\"value\":3,\"day\":\"" + LocalDate.now() + "\"}", pau().getAsJsonArray("moods").get(0).toString());

        // the day's schedule is over: the check-out asks for the mood too
        todayEndsAt("00:00");
        AlertDialog checkOut = register(all, "CHECK_OUT");
        assertTrue(texts(checkOut).contains(LocalizedStrings.get("CURRENT_REGISTRY")));
        waitUntil(() -> texts(checkOut).contains(LocalizedStrings.get("WORKING_MOOD_CHECK_OUT")));
        // The interval is closed before the mood is picked, as with the check-in.
        assertFalse(lastInterval().get("date_out").getAsString().isEmpty());
        withText(checkOut.getWindow().getDecorView(), "\uD83D\uDE1E").performClick();
        waitUntil(() -> !checkOut.isShowing());
        // The second mood record has type 1, the check-out one.
        assertEquals(1, pau().getAsJsonArray("moods").get(1).getAsJsonObject().get("type").getAsInt());
        // substring(11, 16) takes the five characters from index 11 of date_in, e.g. "07:58" from
        // "2026-12-01 07:58:00", and row 2 must start with it followed by " - ".
        waitUntil(() -> rows(all).get(0).equals(LocalizedStrings.get("CHECK_IN")) && rows(all).get(2).startsWith(lastInterval().get("date_in").getAsString().substring(11, 16) + " - "));
    }

    @Test
    public void theSideMenuBarOpensTheDialogAndShowsTheNewStatus() throws InterruptedException {
        MainLeftActivity main = HoursSession.openSideMenu();
        View header = main.findViewById(R.id.header_layout);
        // The header's status text arrives asynchronously.
        waitUntil(() -> withText(header, LocalizedStrings.get("WORKING_HOURS_OUT")) != null);

        withText(header, LocalizedStrings.get("WORKING_HOURS_OUT")).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button is tapped without checking its label, since the header already read
        // WORKING_HOURS_OUT.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> withText(header, LocalizedStrings.get("WORKING_HOURS_IN")) != null);
        assertEquals("", lastInterval().get("date_out").getAsString());
    }

    @Test
    public void aCheckInSetsTheReminderToCheckOutAndTheCheckOutCancelsIt() throws InterruptedException {
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        if (LocalTime.now().isAfter(LocalTime.of(23, 58))) {
            // the day's schedule ends at 23:59: wait for the next day
            Thread.sleep(150000);
        }
        todayEndsAt("23:59");
        Fragment all = WorkingHoursFragmentTest.openTabs().get(0);
        register(all, "CHECK_IN");
        // An open interval shows the check-in reached StandIn.
        waitUntil(() -> lastInterval().get("date_out").getAsString().isEmpty());

        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        // the reminder is set, and cancelled, once the server's answer reaches the screen (after the
        // server has changed the interval)
        waitUntil(() -> alarms.peekNextScheduledAlarm() != null);
        ShadowAlarmManager.ScheduledAlarm reminder = alarms.peekNextScheduledAlarm();
        // triggerAtTime is on the elapsedRealtime clock, so subtracting it gives the delay; e.g.
        // at 22:00 untilEnd is 3 540 000 ms and the delay must fall within 60 000 ms of that.
        long untilEnd = Duration.between(LocalTime.now(), LocalTime.of(23, 59)).toMillis();
        assertTrue(Math.abs(reminder.triggerAtTime - SystemClock.elapsedRealtime() - untilEnd) < 60000);

        register(all, "CHECK_OUT");
        waitUntil(() -> !lastInterval().get("date_out").getAsString().isEmpty());
        // The check-out's answer cancels the alarm, leaving nothing scheduled.
        waitUntil(() -> alarms.peekNextScheduledAlarm() == null);
    }

    @Test
    public void withoutExactAlarmsTheReminderWaitsForThePermissionAndItsTapOpensTheDialog() throws InterruptedException {
        // setCanScheduleExactAlarms(true) is not called before the check-in, so the app has to ask
        // for the permission.
        todayEndsAt("23:59");
        Fragment all = WorkingHoursFragmentTest.openTabs().get(0);
        register(all, "CHECK_IN");
        waitUntil(() -> askedForExactAlarms() != null);
        androidx.appcompat.app.AlertDialog ask = askedForExactAlarms();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        // Nothing is scheduled while the permission is missing.
        assertNull(alarms.peekNextScheduledAlarm());

        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Activity screen = all.requireActivity();
        // The settings screen is started for a result, possibly from a posted task, so the test
        // waits for it.
        waitUntil(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        Intent settings = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, settings.getAction());
        // The permission is granted before the result comes back, so the app's result handling
        // finds it and schedules the reminder right away.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        shadowOf(screen).receiveResult(settings, Activity.RESULT_OK, null);
        ShadowAlarmManager.ScheduledAlarm reminder = alarms.peekNextScheduledAlarm();
        assertNotNull(reminder);

        // when it fires, the reminder is posted; its tap opens the app on working hours (type 15)
        alarms.fireAlarm(reminder);
        // Idling lets the alarm's receiver post the notification.
        shadowOf(Looper.getMainLooper()).idle();
        List<Notification> posted = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals(LocalizedStrings.get("WORKING_HOURS_CHECK_OUT_REMINDER"), posted.get(0).extras.getString(Notification.EXTRA_TEXT));
        // getSavedIntent exposes the intent inside the notification's PendingIntent.
        Intent tap = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("15", tap.getStringExtra("type"));

        // the tap opens the main screen, whose dialog loads the status
        HoursSession.openSideMenu(tap);
        waitUntil(() -> showing(LocalizedStrings.get("CHECK_OUT")) != null);
        // The dialog found by its CHECK_OUT text also shows the TODAY label once the status has
        // loaded.
        assertTrue(texts(showing(LocalizedStrings.get("CHECK_OUT"))).contains(LocalizedStrings.get("TODAY")));
    }
}
