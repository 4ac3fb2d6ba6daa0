/*
 * Opens the working-hours settings from the schedule main screen's profile menu for user 12, then
 * checks the reminder switch, the weekly schedule and the ticket report against standIn's data
 * sections. A third test opens the settings with a bare Intent and expects the empty state
 * instead. Screens are opened and closed through HoursSession, and asynchronous loads are awaited
 * with its waitUntil.
 */
package com.valtevel.brasarex.ui.working_hours.wh_settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.HoursSession.waitUntil;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valtevel.brasarex.R;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.ui.main.scheduler.MainSchedulerActivity;
import com.valtevel.brasarex.ui.reports.add_ticket.AddTicketActivity;
import com.valtevel.brasarex.ui.working_hours.wh_settings.wh_schedule.WorkingHoursSettingsScheduleActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.LocalizedStrings;
import session.SessionManager;
import testsupport.FakeAndroidKeyStore;
import testsupport.HoursSession;
import testsupport.StandIn;
import testsupport.TestKoin;

/** The working-hours settings from the schedule main screen: the reminder, the weekly schedule. */
@RunWith(RobolectricTestRunner.class)
public class WorkingHoursSettingsActivityTest {
    private StandIn standIn;

    @Before
    public void setUp() throws Exception {
        FakeAndroidKeyStore.install();
        ResponseLogin.clearInstance();
        standIn = new StandIn();
        HoursSession.logIn(standIn, "12");
    }

    @After
    public void tearDown() throws InterruptedException {
        HoursSession.closeAll();
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).clearAll();
        ResponseLogin.clearInstance();
        TestKoin.stop();
        standIn.stop();
    }

    /**
     * The first type of the first notification group stored for user 12; its disabled field
     * becomes 1 once the switch is turned off.
     */
    private JsonObject reminder() {
        return standIn.data().section("notification_settings").getAsJsonArray("12")
                .get(0).getAsJsonObject().getAsJsonArray("types").get(0).getAsJsonObject();
    }

    /**
     * Joins the text of every child with a newline after each one, casting each child to TextView.
     * For the days container, whose views alternate day name and hours, this gives the week text
     * the test compares.
     */
    private static String texts(ViewGroup group) {
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < group.getChildCount(); i++) {
            texts.append(((TextView) group.getChildAt(i)).getText()).append('\n');
        }
        return texts.toString();
    }

    @Test
    public void theSettingsTurnTheReminderOffAndShowTheWeeklySchedule() throws InterruptedException {
        MainSchedulerActivity main = HoursSession.open(MainSchedulerActivity.class, new Intent().putExtra("login", true));
        // clickMenuItem fires the options item directly, and the settings Intent it starts is then
        // taken from the main screen's shadow.
        shadowOf(main).clickMenuItem(R.id.menu_profile_working_hours);
        WorkingHoursSettingsActivity settings = HoursSession.open(WorkingHoursSettingsActivity.class, shadowOf(main).getNextStartedActivity());

        ViewGroup notifications = settings.findViewById(R.id.notification_container);
        // Waits for all three asynchronous parts: one notification row, the timeslots card shown
        // and the ticket button shown.
        waitUntil(() -> notifications.getChildCount() == 1 && settings.findViewById(R.id.timeslots_card).getVisibility() == View.VISIBLE
                && settings.findViewById(R.id.ticket_button).getVisibility() == View.VISIBLE);
        // The switch is the first child of the first notification row.
        Switch reminder = (Switch) ((ViewGroup) notifications.getChildAt(0)).getChildAt(0);
        assertEquals(LocalizedStrings.get("WORKING_HOURS_REMINDER"), reminder.getText().toString());
        assertTrue(reminder.isChecked());
        // The click turns the switch off. The change reaches standIn's data asynchronously, hence
        // the wait on the stored disabled value.
        reminder.performClick();
        waitUntil(() -> reminder().get("disabled").getAsInt() == 1);

        settings.findViewById(R.id.schedule_button).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        WorkingHoursSettingsScheduleActivity schedule = HoursSession.open(WorkingHoursSettingsScheduleActivity.class, next);
        ViewGroup days = schedule.findViewById(R.id.days_container);
        // Fourteen children means seven days, each with a name view and an hours view.
        waitUntil(() -> days.getChildCount() == 14);
        // Monday to Thursday have two intervals joined by a comma, Friday has one, and Saturday
        // and Sunday show the NO_SCHEDULE text.
        assertEquals("Monday\n08:00 - 14:00, 15:00 - 18:00\nTuesday\n08:00 - 14:00, 15:00 - 18:00\n"
                + "Wednesday\n08:00 - 14:00, 15:00 - 18:00\nThursday\n08:00 - 14:00, 15:00 - 18:00\nFriday\n08:00 - 14:00\n"
                + "Saturday\n" + LocalizedStrings.get("NO_SCHEDULE") + "\nSunday\n" + LocalizedStrings.get("NO_SCHEDULE") + "\n", texts(days));
    }

    @Test
    public void theScheduleIsReportedInATicketOfItsCategory() throws InterruptedException {
        MainSchedulerActivity main = HoursSession.open(MainSchedulerActivity.class, new Intent().putExtra("login", true));
        shadowOf(main).clickMenuItem(R.id.menu_profile_working_hours);
        WorkingHoursSettingsActivity settings = HoursSession.open(WorkingHoursSettingsActivity.class, shadowOf(main).getNextStartedActivity());
        waitUntil(() -> settings.findViewById(R.id.ticket_button).getVisibility() == View.VISIBLE);
        settings.findViewById(R.id.ticket_button).performClick();

        AddTicketActivity report = HoursSession.open(AddTicketActivity.class, shadowOf(settings).getNextStartedActivity());
        LinearLayout container = report.findViewById(R.id.form_container);
        waitUntil(() -> container.getChildCount() == 1);
        // The title is the ticket category's name, and it is checked once the form has loaded.
        assertEquals("Fichajes", report.getTitle().toString());
        LinearLayout form = (LinearLayout) container.getChildAt(0);
        // Every text field of the form gets the same text, whatever fields the category defines.
        for (int i = 0; i < form.getChildCount(); i++) {
            if (form.getChildAt(i) instanceof EditText) {
                ((EditText) form.getChildAt(i)).setText("Olvidé fichar la salida");
            }
        }
        report.findViewById(R.id.save_button).performClick();
        waitUntil(report::isFinishing);
        // The loop runs to the end of the tickets array, so ticket ends up holding its last entry,
        // the one this test just sent.
        JsonObject ticket = null;
        for (JsonElement e : standIn.data().section("tickets").getAsJsonArray("tickets")) {
            ticket = e.getAsJsonObject();
        }
        assertEquals(3, ticket.get("id_ticket_category").getAsInt());
        assertEquals("12", ticket.get("user_id").getAsString());
        assertEquals("Pendiente", ticket.get("status_name").getAsString());
    }

    @Test
    public void outsideTheScheduleMenuTheSettingsShowTheirEmptyState() throws InterruptedException {
        // Pau's login is of the side-menu main screen (menu type 1), which opens these settings too
        WorkingHoursSettingsActivity settings = HoursSession.open(WorkingHoursSettingsActivity.class, new Intent());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.empty_state).getVisibility());
        assertFalse(settings.isFinishing());
    }
}
