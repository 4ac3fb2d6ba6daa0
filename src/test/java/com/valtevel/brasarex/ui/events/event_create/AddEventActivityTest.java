/*
 * Drives the event form opened from area 11's events category. It fills the title, then the start
 * date and time through the real picker dialogs, and checks what reaches standIn's events list.
 * With guests off, submit creates the event and the form finishes with RESULT_OK. With guests on,
 * submit instead starts the invitation screen, which creates the event with the chosen coworkers;
 * the form then forwards that screen's result. Failed checks show in the loading dialog and send
 * nothing. Editing an existing post changes its title and keeps its start date and recorded
 * attendance.
 */
package com.valtevel.brasarex.ui.events.event_create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.valtevel.brasarex.R;
import com.valtevel.brasarex.beans.Category;
import com.valtevel.brasarex.beans.CompanyArea;
import com.valtevel.brasarex.beans.Story;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.ui.events.invitation_coworkers.InvitationCoworkerActivity;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Locale;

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

import app.util.LocalizedStrings;
import session.CacheKeys;
import session.SessionManager;
import testsupport.FakeAndroidKeyStore;
import testsupport.StandIn;
import testsupport.TestKoin;
import testsupport.WallScreens;

/** An event of the area's events category, created without guests or with the coworkers invited; a title and a date are required. */
@RunWith(RobolectricTestRunner.class)
public class AddEventActivityTest {
    /**
     * Created anew in setUp and stopped in tearDown; its data() holds the events and posts the
     * form writes.
     */
    private StandIn standIn;

    @Before
    public void setUp() throws Exception {
        FakeAndroidKeyStore.install();
        // Cleared before logIn, so user 7 is the only login present during the test.
        ResponseLogin.clearInstance();
        standIn = new StandIn();
        standIn.logIn("7");
    }

    @After
    public void tearDown() throws InterruptedException {
        // Runs even when an assertion fails, so the next test's logIn finds an empty session.
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).clearAll();
        ResponseLogin.clearInstance();
        TestKoin.stop();
        standIn.stop();
    }

    /** The screen as the area wall opens it for its events category (type 10). */
    private AddEventActivity open() {
        // The area from WallScreens, whose id 11 is later checked as area_id.
        CompanyArea area = WallScreens.area();
        // get(0) takes the first category of type 10 and throws if the area offers none.
        Category events = area.getCreateCategoriesByType(10, true).get(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddEventActivity.class)
                .putExtra("area", area).putExtra("category", events);
        return Robolectric.buildActivity(AddEventActivity.class, intent).setup().get();
    }

    /**
     * Idles the main looper first so the dialog posted by the click is showing. It then reads
     * message_view from the latest dialog, which throws if no dialog has appeared.
     */
    private static String loadingMessage(Activity screen) {
        ShadowLooper.idleMainLooper();
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.message_view);
        return String.valueOf(message.getText());
    }

    @Test
    public void anEventWithoutTitleOrDateIsNotSent() {
        AddEventActivity screen = open();
        // An empty form stops at the title check.
        screen.findViewById(R.id.submit_button).performClick();
        assertEquals(LocalizedStrings.get("EVENT_TITLE_REQUIRED"), loadingMessage(screen));

        ((EditText) screen.findViewById(R.id.title_input)).setText("Cena de Navidad");
        // With a title set, the date check is the one that fails, so the checks run title first,
        // then date.
        screen.findViewById(R.id.submit_button).performClick();
        assertEquals(LocalizedStrings.get("EVENT_DATE_REQUIRED"), loadingMessage(screen));
        // Neither refused submit added anything to the events list.
        assertEquals(0, standIn.data().list("events").size());
    }

    /** The form filled with a title and a start date (20 December 2027, 21:00). */
    private static void fill(AddEventActivity screen) {
        ((EditText) screen.findViewById(R.id.title_input)).setText("Cena de Navidad");
        // The date button opens a DatePickerDialog and, once that is confirmed, a
        // TimePickerDialog. Each must be idled onto the screen before getLatestDialog returns it.
        screen.findViewById(R.id.start_date_button).performClick();
        // updateDate counts months from zero, so (2027, 11, 20) is 20 December 2027, the
        // 2027-12-20 asserted later.
        ShadowLooper.idleMainLooper();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(2027, 11, 20);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the date opened the time picker; updateTime(21, 0) gives the 21:00 that
        // follows the date.
        ShadowLooper.idleMainLooper();
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).updateTime(21, 0);
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the time picker's confirmation reach the form before the caller submits.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void anEventWithTitleAndDateIsCreatedInTheArea() throws Exception {
        AddEventActivity screen = open();
        fill(screen);
        // The guests switch is off, so submit creates the event directly.
        screen.findViewById(R.id.submit_button).performClick();

        // The form finishes once the event has been created.
        assertTrue(StandIn.waitUntil(screen::isFinishing));
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(screen).getResultCode());
        JsonObject event = standIn.data().list("events").get(0).getAsJsonObject();
        assertEquals("Cena de Navidad", event.get("title").getAsString());
        // area_id comes from the area extra, and author_id from the logged-in user 7.
        assertEquals("11", event.get("area_id").getAsString());
        assertEquals("7", event.get("author_id").getAsString());
        // startsWith leaves room for whatever follows the minutes.
        assertTrue(event.get("date_start").getAsString().startsWith("2027-12-20 21:00"));
    }

    @Test
    public void anEventCreatedInALanguageWithItsOwnDigitsGoesWithTheServersDigits() throws Exception {
        // The default locale is shared by the whole process, so it is saved and restored in
        // finally; otherwise later tests would run in Arabic.
        Locale before = Locale.getDefault();
        // the device set to Arabic, which writes its own digits
        Locale.setDefault(new Locale("ar", "EG"));
        try {
            AddEventActivity screen = open();
            fill(screen);
            screen.findViewById(R.id.submit_button).performClick();

            assertTrue(StandIn.waitUntil(screen::isFinishing));
            JsonObject event = standIn.data().list("events").get(0).getAsJsonObject();
            // The same prefix as in the default locale: the date is sent with the same digits
            // whatever the device language.
            assertTrue(event.get("date_start").getAsString().startsWith("2027-12-20 21:00"));
        } finally {
            Locale.setDefault(before);
        }
    }

    /**
     * Set by inviteGuests, so a test can hand the invitation screen's result back to the form that
     * started it.
     */
    private AddEventActivity form;

    /** The guests switch on: the form opens the invitation screen with the new event. */
    private Intent inviteGuests() throws InterruptedException {
        AddEventActivity screen = open();
        form = screen;
        fill(screen);
        ((CompoundButton) screen.findViewById(R.id.guests_switch)).setChecked(true);
        // With the switch on, submit starts the invitation screen instead of creating the event.
        // The started intent is returned so the caller can build that screen from it.
        screen.findViewById(R.id.submit_button).performClick();
        Intent invitation = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(InvitationCoworkerActivity.class.getName(), invitation.getComponent().getClassName());
        return invitation;
    }

    /** The coworkers of the area, once listed. */
    private static RecyclerView coworkers(Activity screen) throws InterruptedException {
        // Waits until three coworkers are listed, then measures and lays the list out by hand, so
        // its rows have view holders that can be found and clicked.
        RecyclerView list = screen.findViewById(R.id.list);
        assertTrue(StandIn.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3));
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    @Test
    public void anEventWithGuestsIsCreatedWithTheCoworkersChosen() throws Exception {
        Intent invitation = inviteGuests();
        InvitationCoworkerActivity screen = Robolectric.buildActivity(InvitationCoworkerActivity.class, invitation).setup().get();
        RecyclerView list = coworkers(screen);
        // Luis, after Ana
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(StandIn.textOf(screen.findViewById(R.id.selected_container)).contains("Luis Gil"));
        // Saving on the invitation screen creates the event with the selected guests.
        screen.findViewById(R.id.save_button).performClick();

        assertTrue(StandIn.waitUntil(screen::isFinishing));
        JsonObject event = standIn.data().list("events").get(0).getAsJsonObject();
        assertEquals("11", event.get("area_id").getAsString());
        // invited holds only the chosen coworker's id 8, as a JSON array of strings.
        assertEquals("[\"8\"]", event.get("invited").toString());
        Intent result = Shadows.shadowOf(screen).getResultIntent();
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(screen).getResultCode());
        assertEquals("Cena de Navidad", ((Story) result.getSerializableExtra("story")).getTitle());

        // the form hands the event's post on to the area's wall
        Shadows.shadowOf(form).receiveResult(invitation, Activity.RESULT_OK, result);
        assertTrue(form.isFinishing());
        // The form answers its own caller with code 129 and a story whose group id is the area's
        // 11.
        assertEquals(129, Shadows.shadowOf(form).getResultCode());
        assertEquals(11, ((Story) Shadows.shadowOf(form).getResultIntent().getSerializableExtra("story")).getGroupId());
    }

    @Test
    public void guestsTurnedOnAndOffAgainAreStillChosen() throws Exception {
        AddEventActivity screen = open();
        fill(screen);
        ((CompoundButton) screen.findViewById(R.id.guests_switch)).setChecked(true);
        ((CompoundButton) screen.findViewById(R.id.guests_switch)).setChecked(false);
        // The switch was turned on and then off, yet the button still reads SELECT_GUESTS, so the
        // guest step stays chosen.
        TextView submit = screen.findViewById(R.id.submit_button);
        assertEquals(LocalizedStrings.get("SELECT_GUESTS"), submit.getText().toString());
        // Submitting therefore opens the invitation screen and creates no event yet.
        submit.performClick();

        Intent invitation = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(InvitationCoworkerActivity.class.getName(), invitation.getComponent().getClassName());
        assertEquals(0, standIn.data().list("events").size());
    }

    @Test
    public void guestsMustBeChosen() throws Exception {
        InvitationCoworkerActivity screen = Robolectric.buildActivity(InvitationCoworkerActivity.class, inviteGuests()).setup().get();
        coworkers(screen);
        // Saving with nobody selected must show the MANDATORY_ADD_COWORKERS_OR_ALL dialog and send
        // nothing.
        screen.findViewById(R.id.save_button).performClick();
        StandIn.dialogSaying(LocalizedStrings.get("MANDATORY_ADD_COWORKERS_OR_ALL"));
        assertEquals(0, standIn.data().list("events").size());
    }

    @Test
    public void anEditedEventChangesItsPostAndKeepsTheAnswers() throws Exception {
        // Ana's year-end lunch (post 4001 of area 11's wall), which Luis has said he attends
        JsonObject post = null;
        // Finds post 4001 in the wall data. If it is missing, post stays null and the next line
        // throws.
        for (com.google.gson.JsonElement e : standIn.data().section("wall").getAsJsonArray("posts")) {
            if (e.getAsJsonObject().get("id").getAsString().equals("4001")) {
                post = e.getAsJsonObject();
            }
        }
        // Makes the post the logged-in user's own and records user 8 as attending, so the test can
        // see whether the edit keeps that answer.
        post.addProperty("user_id", "7");
        JsonObject attendance = new JsonObject();
        attendance.addProperty("8", 1);
        post.add("attendance", attendance);
        // The story carries event 61, date 62 and a 2026 start that the edit must leave untouched.
        Story story = new Gson().fromJson("{\"id\":\"4001\",\"title\":\"Year-end lunch\",\"text\":\"At the port restaurant\","
                + "\"group_id\":11,\"category_type\":10,\"id_event\":61,\"id_event_date\":62,"
                + "\"event_date_start\":\"2026-12-20 13:00:00\",\"event_type\":{\"id\":\"1\",\"title\":\"Comida\"},"
                + "\"event_location\":{}}", Story.class);
        CompanyArea area = new Gson().fromJson("{\"id\":\"11\",\"name\":\"General\"}", CompanyArea.class);
        Category events = new Gson().fromJson("{\"id\":\"115\",\"name\":\"Eventos\",\"type\":10}", Category.class);
        // Passing a story puts the form in edit mode, with the title taken from the story.
        AddEventActivity screen = Robolectric.buildActivity(AddEventActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                AddEventActivity.class).putExtra("area", area).putExtra("category", events).putExtra("story", story)).setup().get();
        assertEquals("Year-end lunch", ((EditText) screen.findViewById(R.id.title_input)).getText().toString());
        ((EditText) screen.findViewById(R.id.title_input)).setText("Year-end dinner");
        screen.findViewById(R.id.submit_button).performClick();
        // Changing an event first asks, with EDIT_EVENT_RESETTING_CONFIRMATIONS, whether to go on;
        // the positive button goes ahead.
        StandIn.dialogSaying(LocalizedStrings.get("EDIT_EVENT_RESETTING_CONFIRMATIONS"))
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertTrue(StandIn.waitUntil(screen::isFinishing));
        // post is the very object in standIn's data, so after the save it shows what changed: a
        // new title, the same start, and user 8 still attending.
        assertEquals("Year-end dinner", post.get("title").getAsString());
        assertEquals("2026-12-20 13:00:00", post.get("event_date_start").getAsString());
        assertEquals(1, post.getAsJsonObject("attendance").get("8").getAsInt());
    }
}
