/*
 * Drives the members tab of group 13 on the main screen for a user logged in as 7, and reads
 * standIn's data to check what the server side kept. The members helper opens the group's wall,
 * switches to the members list and lays it out, and each test then taps its rows, menus or
 * dialogs. Following writes to the follows section. Adding goes through the add-members screen and
 * back by activity result. Removing goes through a row's options dialog. group13 reads the group's
 * stored member ids after a change.
 */
package app.coworkers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupMenu;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valtevel.brasarex.R;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.ui.main.navigation.MainLeftActivity;
import com.valtevel.brasarex.ui.personal_groups.create_group.add_member.CreateGroupAddMembersActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import app.util.LocalizedStrings;
import session.SessionManager;
import testsupport.FakeAndroidKeyStore;
import testsupport.StandIn;
import testsupport.TestKoin;
import testsupport.WallScreens;

/** The members of a group, in its members category: follow one, and its admin takes one out. */
@RunWith(RobolectricTestRunner.class)
public class AreaMembersFragmentTest {
    /**
     * A new one per test, so each test starts from the same data. Its data holds the groups, users
     * and follows sections that the screens read and write.
     */
    private StandIn standIn;

    @Before
    public void setUp() throws Exception {
        // Installed and cleared before logIn, so no login or keystore state from an earlier test
        // carries over.
        FakeAndroidKeyStore.install();
        ResponseLogin.clearInstance();
        standIn = new StandIn();
        // User 7 is the follower whose entry the follow test checks in the follows section.
        standIn.logIn("7");
    }

    @After
    public void tearDown() throws InterruptedException {
        // Clears the stored session and the login singleton, so the next test starts logged out.
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).clearAll();
        ResponseLogin.clearInstance();
        TestKoin.stop();
        standIn.stop();
    }

    /** The group's members as the main screen shows its members category, once listed. */
    private RecyclerView members(int rows) throws InterruptedException {
        MainLeftActivity main = WallScreens.mainScreenOn("Equipo Norte");
        Fragment wall = main.getSupportFragmentManager().findFragmentById(R.id.mainFrame);
        assertNotNull(wall);
        // its chat, then its members
        ((TabLayout) wall.getView().findViewById(R.id.tab_layout)).getTabAt(1).select();
        // Runs the tab switch's pending fragment work, so the members fragment is in the container
        // before it is looked up.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = wall.getChildFragmentManager().findFragmentById(R.id.contentContainer);
        assertTrue(String.valueOf(shown), shown instanceof AreaMembersFragment);
        RecyclerView list = shown.getView().findViewById(R.id.list);
        assertTrue(StandIn.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows + 1));
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    /**
     * Reads the group live from standIn's data, so it reflects what the screens changed. It gives
     * null if no group has id 13.
     */
    private JsonObject group13() {
        for (JsonElement group : standIn.data().list("groups")) {
            if (group.getAsJsonObject().get("id").getAsString().equals("13")) {
                return group.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void aMemberIsFollowed() throws Exception {
        RecyclerView list = members(2);
        // Luis, after Ana
        View luis = list.findViewHolderForAdapterPosition(1).itemView;
        assertTrue(StandIn.textOf(luis).contains("Luis Gil"));
        luis.findViewById(R.id.action_button).performClick();
        // The follows entry for follower 7 must hold exactly one id, 8, which is the id the
        // removal test later expects gone from the group.
        assertTrue(StandIn.waitUntil(() -> standIn.data().section("follows").has("7")
                && standIn.data().section("follows").getAsJsonArray("7").toString().equals("[\"8\"]")));
    }

    @Test
    public void theAdminAddsACoworkerToTheGroup() throws Exception {
        // Irene has the same client_id as the others but is not in group 13, so she can be offered
        // as a coworker to add.
        JsonObject irene = new JsonObject();
        irene.addProperty("id", "61");
        irene.addProperty("client_id", 101);
        irene.addProperty("email", "irene.mas@norte.test");
        irene.addProperty("name", "Irene");
        irene.addProperty("lastname", "Mas");
        // Added before members opens the screen, so the add screen's coworker list already
        // contains her.
        standIn.data().list("users").add(irene);
        RecyclerView list = members(2);
        Fragment fragment = FragmentManager.findFragment(list);
        fragment.getView().findViewById(R.id.fab).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Checks that item 1 of the FAB's popup is the add-coworker entry before clicking it
        // through the shadow's listener.
        assertEquals(LocalizedStrings.get("ADD_COWORKER"), menu.getMenu().getItem(1).getTitle().toString());
        Shadows.shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(1));
        Intent add = Shadows.shadowOf(fragment.requireActivity()).getNextStartedActivity();
        // The add screen is started for the shown group, whose id is 13.
        assertEquals("13", add.getStringExtra("area_id"));

        CreateGroupAddMembersActivity screen = Robolectric.buildActivity(CreateGroupAddMembersActivity.class, add).setup().get();
        RecyclerView coworkers = screen.findViewById(R.id.list);
        // Four coworkers are listed, and the list is laid out so that row holders exist.
        assertTrue(StandIn.waitUntil(() -> coworkers.getAdapter().getItemCount() == 4));
        coworkers.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        coworkers.layout(0, 0, 1000, 2000);
        // Irene, between Ana and Luis
        View row = coworkers.findViewHolderForAdapterPosition(1).itemView;
        assertTrue(StandIn.textOf(row).contains("Irene Mas"));
        // Tapping the row selects Irene, and add_button sends the selection. The screen finishing
        // marks the end of the request, and only after that does group 13 hold 61.
        row.performClick();
        screen.findViewById(R.id.add_button).performClick();
        assertTrue(StandIn.waitUntil(screen::isFinishing));
        assertTrue(group13().getAsJsonArray("members").toString().contains("\"61\""));

        // Hands the add screen's result code and intent back to the main activity, as Android
        // would after it finished. The members list then reloads from 3 items to 4.
        Shadows.shadowOf(fragment.requireActivity()).receiveResult(add, Shadows.shadowOf(screen).getResultCode(),
                Shadows.shadowOf(screen).getResultIntent());
        assertTrue(StandIn.waitUntil(() -> list.getAdapter().getItemCount() == 4 && StandIn.textOf(list).contains("Irene Mas")));
    }

    @Test
    public void theAdminTakesAMemberOutOfTheGroup() throws Exception {
        RecyclerView list = members(2);
        // Tapping Luis's row opens an options dialog, and its item 1 is clicked.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
        Shadows.shadowOf(options.getListView()).performItemClick(1);
        // The label is checked after the click, so the test depends on item 1 being the remove
        // entry.
        assertEquals(LocalizedStrings.get("REMOVE_MEMBER"), options.getListView().getItemAtPosition(1));

        // Three items drop to two once the removal is done. Luis's id 8 is then gone from the
        // group's stored members.
        assertTrue(StandIn.waitUntil(() -> list.getAdapter().getItemCount() == 2));
        assertFalse(group13().getAsJsonArray("members").toString().contains("\"8\""));
    }
}
