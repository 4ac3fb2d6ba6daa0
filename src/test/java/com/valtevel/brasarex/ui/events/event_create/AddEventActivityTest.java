package com.valtevel.brasarex.ui.events.event_create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.valtevel.brasarex.R;
import com.valtevel.brasarex.beans.Category;
import com.valtevel.brasarex.beans.CompanyArea;
import com.valtevel.brasarex.dto.response.ResponseLogin;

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

/** C6: an event of the area's events category, created without guests; a title and a date are required. */
@RunWith(RobolectricTestRunner.class)
public class AddEventActivityTest {
    private StandIn standIn;

    @Before
    public void setUp() throws Exception {
        FakeAndroidKeyStore.install();
        ResponseLogin.clearInstance();
        standIn = new StandIn();
        SessionManager sessions = SessionManager.getInstance(RuntimeEnvironment.getApplication());
        sessions.putString(CacheKeys.currentUserKey(), "7");
        sessions.putString(CacheKeys.loginKey("7"), "{\"id\":\"7\",\"session_id\":\"" + standIn.data().openSession("7")
                + "\",\"config\":{\"menu_type\":1},\"company\":{\"id\":\"101\",\"areas\":[]}}");
        standIn.useAsHost();
    }

    @After
    public void tearDown() throws InterruptedException {
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).clearAll();
        ResponseLogin.clearInstance();
        TestKoin.stop();
        standIn.stop();
    }

    /** The screen as the area wall opens it for its events category (type 10). */
    private AddEventActivity open() {
        CompanyArea area = new Gson().fromJson("{\"id\":\"11\",\"name\":\"General\"}", CompanyArea.class);
        Category events = new Gson().fromJson("{\"id\":\"112\",\"name\":\"Eventos\",\"type\":10}", Category.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddEventActivity.class)
                .putExtra("area", area).putExtra("category", events);
        return Robolectric.buildActivity(AddEventActivity.class, intent).setup().get();
    }

    private static String loadingMessage(Activity screen) {
        ShadowLooper.idleMainLooper();
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.message_view);
        return String.valueOf(message.getText());
    }

    @Test
    public void anEventWithoutTitleOrDateIsNotSent() {
        AddEventActivity screen = open();
        screen.findViewById(R.id.submit_button).performClick();
        assertEquals(LocalizedStrings.get("EVENT_TITLE_REQUIRED"), loadingMessage(screen));

        ((EditText) screen.findViewById(R.id.title_input)).setText("Cena de Navidad");
        screen.findViewById(R.id.submit_button).performClick();
        assertEquals(LocalizedStrings.get("EVENT_DATE_REQUIRED"), loadingMessage(screen));
        assertEquals(0, standIn.data().list("events").size());
    }

    @Test
    public void anEventWithTitleAndDateIsCreatedInTheArea() throws Exception {
        AddEventActivity screen = open();
        ((EditText) screen.findViewById(R.id.title_input)).setText("Cena de Navidad");
        screen.findViewById(R.id.start_date_button).performClick();
        ShadowLooper.idleMainLooper();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(2027, 11, 20);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).updateTime(21, 0);
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        screen.findViewById(R.id.submit_button).performClick();

        assertTrue(StandIn.waitUntil(screen::isFinishing));
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(screen).getResultCode());
        JsonObject event = standIn.data().list("events").get(0).getAsJsonObject();
        assertEquals("Cena de Navidad", event.get("title").getAsString());
        assertEquals("11", event.get("area_id").getAsString());
        assertEquals("7", event.get("author_id").getAsString());
        assertTrue(event.get("date_start").getAsString().startsWith("2027-12-20 21:00"));
    }
}
