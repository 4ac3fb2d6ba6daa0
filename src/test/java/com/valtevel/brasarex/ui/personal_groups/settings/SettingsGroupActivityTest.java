/*
 * Robolectric tests for a personal group's settings screen, started with the group as a
 * CompanyArea extra parsed from JSON. The admin flag in that JSON decides whether the name can be
 * saved. With admin 1, saving finishes the screen with RESULT_OK and the new name reaches group 31
 * in the wall data. With admin 0, the save button is gone and the name field is disabled.
 */
package com.valtevel.brasarex.ui.personal_groups.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.valtevel.brasarex.R;
import com.valtevel.brasarex.beans.CompanyArea;
import com.valtevel.brasarex.dto.response.ResponseLogin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import session.SessionManager;
import testsupport.FakeAndroidKeyStore;
import testsupport.StandIn;
import testsupport.TestKoin;
import testsupport.WallScreens;

/** A personal group's admin renames it from its settings. */
@RunWith(RobolectricTestRunner.class)
public class SettingsGroupActivityTest {

    private StandIn standIn;

    @Before
    public void setUp() throws Exception {
        FakeAndroidKeyStore.install();
        ResponseLogin.clearInstance();
        standIn = new StandIn();
        WallScreens.logIn(standIn);
    }

    @After
    public void tearDown() throws InterruptedException {
        WallScreens.settle();
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).clearAll();
        ResponseLogin.clearInstance();
        TestKoin.stop();
        standIn.stop();
    }

    /**
     * Builds the intent with the group parsed by Gson into a CompanyArea under the 'area' extra;
     * setup() runs the screen through create to resume.
     */
    private static SettingsGroupActivity settingsOf(String group) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingsGroupActivity.class);
        intent.putExtra("area", new Gson().fromJson(group, CompanyArea.class));
        return Robolectric.buildActivity(SettingsGroupActivity.class, intent).setup().get();
    }

    @Test
    public void itsAdminRenamesTheGroup() throws InterruptedException {
        SettingsGroupActivity screen = settingsOf("{\"id\":\"31\",\"name\":\"Port runners\",\"individual\":1,\"admin\":1}");
        ((EditText) screen.findViewById(R.id.nameInput)).setText("Harbour runners");
        screen.findViewById(R.id.saveButton).performClick();
        // Saving is asynchronous, and the screen finishing marks its end.
        WallScreens.waitUntil(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The rename is checked in the wall data's groups, by id, not only on screen.
        assertEquals("Harbour runners", standIn.data().section("wall").getAsJsonObject("groups")
                .getAsJsonObject("31").get("name").getAsString());
    }

    @Test
    public void onlyAnAdminMayRenameIt() {
        SettingsGroupActivity screen = settingsOf("{\"id\":\"32\",\"name\":\"Night shift\",\"individual\":1,\"admin\":0}");
        // GONE, not just invisible, so the button takes no space at all.
        assertEquals(View.GONE, screen.findViewById(R.id.saveButton).getVisibility());
        assertFalse(screen.findViewById(R.id.nameInput).isEnabled());
    }
}
