/*
 * Drives the area search screen under Robolectric against the StandIn server. Each test starts
 * from a fresh key store and a logged-in user, then builds the screen for area 11. One test checks
 * that a text search yields a single result and that tapping it opens the post detail. The other
 * checks that searching with no text shows the prompt instead. Teardown settles pending work
 * before it wipes the session, the Koin container and the server, so one test's requests cannot
 * land in the next.
 */
package com.valtevel.brasarex.ui.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.valtevel.brasarex.R;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.ui.wall.detail_post.DetailPostActivity;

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
import testsupport.WallScreens;

/** The area menu's search finds the area's posts by their text and opens them. */
@RunWith(RobolectricTestRunner.class)
public class GeneralSearchActivityTest {

    /**
     * The fake server is created and logged into for each test, and stopped in tearDown.
     */
    private StandIn standIn;

    @Before
    public void setUp() throws Exception {
        // The key store is installed first, before the login below touches the session.
        FakeAndroidKeyStore.install();
        ResponseLogin.clearInstance();
        standIn = new StandIn();
        WallScreens.logIn(standIn);
    }

    @After
    public void tearDown() throws InterruptedException {
        // Settling first lets work still running against the server finish before the session and
        // the server are torn down under it.
        WallScreens.settle();
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).clearAll();
        ResponseLogin.clearInstance();
        TestKoin.stop();
        standIn.stop();
    }

    private static GeneralSearchActivity searchInArea() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GeneralSearchActivity.class);
        // The area and area_name extras select area 11 for the screen; searchInArea returns it
        // only after setup has run its lifecycle.
        intent.putExtra("area", "11");
        intent.putExtra("area_name", "General");
        return Robolectric.buildActivity(GeneralSearchActivity.class, intent).setup().get();
    }

    @Test
    public void thePostsWithTheTextAreFoundAndOpened() throws InterruptedException {
        GeneralSearchActivity screen = searchInArea();
        ((EditText) screen.findViewById(R.id.searchInput)).setText("bike");
        screen.findViewById(R.id.searchButton).performClick();
        ListView results = screen.findViewById(R.id.resultsList);
        // The results arrive asynchronously, so the test polls until the adapter exists and holds
        // exactly one row before reading it.
        WallScreens.waitUntil(() -> results.getAdapter() != null && results.getAdapter().getCount() == 1);
        assertEquals("Bike parking", results.getAdapter().getItem(0));

        // Tapping row 0 must start the detail screen, carrying the found post's id 3001 in the
        // postId extra.
        shadowOf(results).performItemClick(0);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(DetailPostActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("3001", detail.getStringExtra("postId"));
    }

    @Test
    public void anEmptySearchAsksForAText() {
        GeneralSearchActivity screen = searchInArea();
        // No text was entered, so the click must not search; it must show emptyText with the
        // localized SEARCH_EMPTY string.
        screen.findViewById(R.id.searchButton).performClick();
        TextView message = screen.findViewById(R.id.emptyText);
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals(LocalizedStrings.get("SEARCH_EMPTY"), message.getText().toString());
    }
}
