/*
 * Checks AwardsActivity and the assign and detail screens it leads to, logged in as user 7.
 * openAwards starts the screen with a profile_id and full_name, then waits for a grid of two
 * entries. From there, one test follows the action button into the catalog. The other assigns an
 * award to user 8 through AwardsAssignActivity's list and its confirmation dialogs. Afterwards the
 * test reads StandIn's awards section for the record and the balance, and builds
 * AwardsDetailActivity by hand to see the award listed under its kind.
 */
package com.valtevel.brasarex.ui.profile.awards.awards_list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.valtevel.brasarex.R;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.ui.profile.awards.awards_assign.AwardsAssignActivity;
import com.valtevel.brasarex.ui.profile.awards.awards_detail.AwardsDetailActivity;
import com.valtevel.brasarex.ui.profile.awards.catalog_tabs.TabsCatalogActivity;
import com.valtevel.brasarex.utils.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.LocalizedStrings;
import session.SessionManager;
import testsupport.FakeAndroidKeyStore;
import testsupport.StandIn;
import testsupport.TestKoin;

/** A profile's award kinds, an award given to a coworker, and the awards of a kind. */
@RunWith(RobolectricTestRunner.class)
public class AwardsActivityTest {

    private StandIn standIn;

    @Before
    public void setUp() throws Exception {
        FakeAndroidKeyStore.install();
        ResponseLogin.clearInstance();
        standIn = new StandIn();
        // Ana (user 7) may give awards and has 150 points.
        standIn.logIn("7");
    }

    @After
    public void tearDown() throws InterruptedException {
        // Resets what setUp and the screens left behind: the session, the login singleton,
        // TestKoin and StandIn.
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).clearAll();
        ResponseLogin.clearInstance();
        TestKoin.stop();
        standIn.stop();
    }

    private AwardsActivity openAwards(String profileId, String fullName) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AwardsActivity.class)
                .putExtra("profile_id", profileId).putExtra("full_name", fullName);
        AwardsActivity screen = Robolectric.buildActivity(AwardsActivity.class, intent).setup().get();
        // The grid is looked up by the numeric id 16468461, not an R.id; the wait ends once it
        // exists with exactly two children, which marks the loaded list.
        assertTrue(StandIn.waitUntil(() -> {
            GridLayout grid = screen.findViewById(16468461);
            return grid != null && grid.getChildCount() == 2;
        }));
        return screen;
    }

    @Test
    public void ownAwardsShowTheirKindsAndTheBalanceLeadsToTheCatalog() throws InterruptedException {
        // On one's own awards, the header shows the points balance and the action button leads to
        // the catalog.
        AwardsActivity screen = openAwards("7", "Ana Ruiz");

        GridLayout grid = screen.findViewById(16468461);
        assertTrue(StandIn.textOf(grid).contains("Compañerismo"));
        assertEquals("150 puntos", ((TextView) screen.findViewById(R.id.headerTitle)).getText().toString());
        View button = screen.findViewById(R.id.actionButton);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        assertEquals(TabsCatalogActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anAwardGivenToACoworkerShowsAmongTheirs() throws InterruptedException {
        // For another user's profile, the same action button starts AwardsAssignActivity with that
        // user's id as user_id.
        AwardsActivity screen = openAwards("8", "Luis Gil");
        screen.findViewById(R.id.actionButton).performClick();
        Intent assignIntent = shadowOf(screen).getNextStartedActivity();
        assertEquals("8", assignIntent.getStringExtra("user_id"));

        AwardsAssignActivity assign = Robolectric.buildActivity(AwardsAssignActivity.class, assignIntent).setup().get();
        ExpandableListView list = assign.findViewById(R.id.expandableList);
        assertTrue(StandIn.waitUntil(() -> list.getExpandableListAdapter() != null));
        // getChildView builds the view for the first award of the first group, and clicking that
        // view runs its handler without expanding or scrolling the list.
        list.getExpandableListAdapter().getChildView(0, 0, false, null, list).performClick();
        // The expected text is the localized template filled with the award name and the
        // receiver's full name, the same "Luis Gil" that was given to openAwards.
        String confirmation = AppUtils.fillTwoPlaceholders(LocalizedStrings.get("ASSIGN_AWARD_CONFIRMATION"), "Gran compañero", "Luis Gil");
        // dialogSaying waits for a dialog with exactly that text; the second call only checks that
        // the completion message appears.
        StandIn.dialogSaying(confirmation).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.dialogSaying(LocalizedStrings.get("ASSIGN_AWARD_COMPLETED"));

        JsonObject awards = standIn.data().section("awards");
        JsonArray received = awards.getAsJsonObject("received").getAsJsonArray("8");
        // After the assignment, user 8's received list starts with award aw1 and their stored
        // balance reads 50.
        assertEquals("aw1", received.get(0).getAsJsonObject().get("award_id").getAsString());
        assertEquals(50, awards.getAsJsonObject("balances").get("8").getAsInt());

        // identifier 1 and the name Compañerismo select the kind; the wait ends when the content
        // is visible and lists the assigned award.
        Intent detail = new Intent(RuntimeEnvironment.getApplication(), AwardsDetailActivity.class)
                .putExtra("identifier", 1).putExtra("name", "Compañerismo").putExtra("profile_id", "8");
        AwardsDetailActivity kind = Robolectric.buildActivity(AwardsDetailActivity.class, detail).setup().get();
        assertTrue(StandIn.waitUntil(() -> {
            View content = kind.findViewById(R.id.contentContainer);
            return content.getVisibility() == View.VISIBLE && StandIn.textOf(content).contains("Gran compañero");
        }));
    }
}
