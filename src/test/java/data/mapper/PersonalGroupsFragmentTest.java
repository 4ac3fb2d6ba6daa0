/*
 * Drives the messenger main screen against the StandIn backend with user "7" logged in. It checks
 * that the conversation list opens a group's wall, and that leaving a group removes that user from
 * the group on the server. setUp installs the in-memory keystore and drops any cached login before
 * StandIn logs the user in. tearDown clears the session and the login, stops Koin and shuts the
 * server, so the next test starts from nothing. Both tests reach the list through conversations,
 * which waits for the expected row count and lays the list out so that rows have view holders.
 */
package data.mapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.valtevel.brasarex.R;
import com.valtevel.brasarex.beans.CompanyArea;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.ui.main.messenger.MainMessengerActivity;
import com.valtevel.brasarex.ui.wall.wall.WallActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import app.util.LocalizedStrings;
import session.SessionManager;
import testsupport.FakeAndroidKeyStore;
import testsupport.StandIn;
import testsupport.TestKoin;

/** The conversations of the messenger main screen: one opens its wall, one is left. */
@RunWith(RobolectricTestRunner.class)
public class PersonalGroupsFragmentTest {
    private StandIn standIn;
    private MainMessengerActivity main;

    @Before
    public void setUp() throws Exception {
        // Installed before the login so that the app's encrypted storage finds an
        // "AndroidKeyStore" provider.
        FakeAndroidKeyStore.install();
        // Drops a login left by an earlier test, so that the login read later is the one logIn
        // stores.
        ResponseLogin.clearInstance();
        standIn = new StandIn();
        standIn.logIn("7");
    }

    @After
    public void tearDown() throws InterruptedException {
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).clearAll();
        ResponseLogin.clearInstance();
        TestKoin.stop();
        standIn.stop();
    }

    /** The conversations the main screen lists, once that many show. */
    private RecyclerView conversations(int rows) throws InterruptedException {
        // Kept in the field so that a test can read the activities this screen starts.
        main = Robolectric.buildActivity(MainMessengerActivity.class).setup().get();
        // The main screen hosts a fragment whose child fragment manager shows the conversations;
        // the assertion message names whatever showed instead.
        Fragment wall = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container_view);
        assertNotNull(wall);
        Fragment shown = wall.getChildFragmentManager().findFragmentById(R.id.contentContainer);
        assertTrue(String.valueOf(shown), shown instanceof PersonalGroupsFragment);
        RecyclerView list = shown.getView().findViewById(R.id.list);
        // The rows come from the server's answer, so the main looper is idled until the adapter
        // holds exactly rows items; any other count fails after ten seconds.
        assertTrue(StandIn.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows));
        // Robolectric performs no layout on its own. Measuring and laying out at 1000 by 2000
        // pixels makes the RecyclerView bind its rows; without this,
        // findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    @Test
    public void aConversationOpensItsWall() throws Exception {
        View row = conversations(2).findViewHolderForAdapterPosition(0).itemView;
        assertTrue(StandIn.textOf(row).contains("Equipo Norte"));
        row.performClick();
        // The click starts WallActivity, and the intent carries the group as a serializable
        // CompanyArea under "group".
        Intent wall = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(WallActivity.class.getName(), wall.getComponent().getClassName());
        assertEquals("13", ((CompanyArea) wall.getSerializableExtra("group")).getId());
    }

    @Test
    public void aConversationIsLeft() throws Exception {
        RecyclerView list = conversations(2);
        // The row's more button opens an alert menu, and the first item of that menu is the
        // localized leave action.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.more_button).performClick();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(LocalizedStrings.get("LEAVE_GROUP"), menu.getListView().getItemAtPosition(0));
        Shadows.shadowOf(menu.getListView()).performItemClick(0);

        // Leaving removes the row: two rows become one once the server has answered.
        assertTrue(StandIn.waitUntil(() -> list.getAdapter().getItemCount() == 1));
        // The server's state is checked as well: group 13's members must no longer hold "7". The
        // quotes in the search keep an id such as "17" from matching.
        for (JsonElement group : standIn.data().list("groups")) {
            if (group.getAsJsonObject().get("id").getAsString().equals("13")) {
                assertFalse(group.getAsJsonObject().getAsJsonArray("members").toString().contains("\"7\""));
            }
        }
    }
}
