/*
 * Tests the planned-registration form for user 9, reached from the first row of the first
 * working-hours tab that WorkingHoursFragmentTest opens. openForm collects the form's inputs in
 * layout order. The tests set spinner positions and then check either the JSON the form stored in
 * standIn's planned list or the alert that refuses it. The expected dates are computed from today,
 * so the tests hold whatever day they run.
 */
package com.valtevel.brasarex.ui.working_hours.wh_planned_register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.HoursSession.waitUntil;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.valtevel.brasarex.R;
import com.valtevel.brasarex.dto.response.ResponseLogin;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.util.LocalizedStrings;
import session.SessionManager;
import testsupport.FakeAndroidKeyStore;
import testsupport.HoursSession;
import testsupport.StandIn;
import testsupport.TestKoin;
import workinghours.WorkingHoursFragmentTest;

/** A planned registration of Marta's schedule (configuration type 1), from the working-hours tab's register row. */
@RunWith(RobolectricTestRunner.class)
public class PlannedRegisterActivityTest {
    private StandIn standIn;

    @Before
    public void setUp() throws Exception {
        FakeAndroidKeyStore.install();
        ResponseLogin.clearInstance();
        standIn = new StandIn();
        HoursSession.logIn(standIn, "9");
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
     * Checked empty after a refusal, and read at index 0 after a send.
     */
    private JsonArray planned() {
        return standIn.data().section("working_hours").getAsJsonObject("9").getAsJsonArray("planned");
    }

    /** The form from the register row, once its motives have come: its spinners (first day, last day, motive) and message. */
    private PlannedRegisterActivity openForm(List<View> inputs) throws InterruptedException {
        // The first row of the first tab must be the schedule registration entry, so the wait
        // matches its label before the click.
        Fragment tab = WorkingHoursFragmentTest.openTabs().get(0);
        RecyclerView all = tab.getView().findViewById(R.id.recycler_view);
        waitUntil(() -> all.getChildCount() > 0
                && ((TextView) all.getChildAt(0)).getText().toString().equals(LocalizedStrings.get("SCHEDULE_TIME_REGISTRATION")));
        all.getChildAt(0).performClick();
        // The fragment starts the form through its host activity, so the Intent is read from that
        // activity's shadow.
        PlannedRegisterActivity screen = HoursSession.open(PlannedRegisterActivity.class, shadowOf(tab.requireActivity()).getNextStartedActivity());
        ViewGroup container = screen.findViewById(R.id.form_container);
        // The form appears as the container's single child once its motives have loaded.
        waitUntil(() -> container.getChildCount() == 1);
        ViewGroup form = (ViewGroup) container.getChildAt(0);
        // Only Spinners and EditTexts are kept. This makes indices 0, 1 and 2 the first-day,
        // last-day and motive spinners and index 3 the message, as long as the form keeps that
        // order.
        for (int i = 0; i < form.getChildCount(); i++) {
            if (form.getChildAt(i) instanceof Spinner || form.getChildAt(i) instanceof EditText) {
                inputs.add(form.getChildAt(i));
            }
        }
        return screen;
    }

    @Test
    public void aPlannedRegistrationIsSentForTheSchedule() throws InterruptedException {
        List<View> inputs = new ArrayList<>();
        PlannedRegisterActivity screen = openForm(inputs);
        ((Spinner) inputs.get(0)).setSelection(1);
        ((Spinner) inputs.get(1)).setSelection(3);
        ((Spinner) inputs.get(2)).setSelection(1);
        ((EditText) inputs.get(3)).setText("Cliente en Palma");
        // Day positions 1 and 3 map to today plus one and today plus three days, and motive
        // position 1 maps to M2. If today is day D, date_from is D+1 and date_to is D+3.
        screen.findViewById(R.id.save_button).performClick();

        waitUntil(screen::isFinishing);
        // The whole stored element is compared as a string, so key order counts along with every
        // field: schedule id, both ISO dates, motive id and message.
        assertEquals("{\"schedule_id\":\"S-SURMAR-2\",\"date_from\":\"" + LocalDate.now().plusDays(1) + "\",\"date_to\":\""
                + LocalDate.now().plusDays(3) + "\",\"motive_id\":\"M2\",\"message\":\"Cliente en Palma\"}", planned().get(0).toString());
    }

    @Test
    public void aRegistrationThatEndsBeforeItStartsIsRefused() throws InterruptedException {
        List<View> inputs = new ArrayList<>();
        PlannedRegisterActivity screen = openForm(inputs);
        ((Spinner) inputs.get(0)).setSelection(3);
        ((Spinner) inputs.get(1)).setSelection(1);
        ((EditText) inputs.get(3)).setText("Vacaciones");
        // The first day at position 3 and the last day at position 1 put the end two days before
        // the start; the motive spinner stays at its default.
        screen.findViewById(R.id.save_button).performClick();

        // No wait comes before this check, so the alert must already be showing when the click
        // returns, and nothing reaches the planned list.
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert instanceof AlertDialog && alert.isShowing());
        assertEquals(LocalizedStrings.get("DATE_FROM_AFTER_DATE_TO"), ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        assertFalse(screen.isFinishing());
        assertEquals(0, planned().size());
    }
}
