/*
 * Tests the area wall shown on the main screen after a login: its category tabs, the feed each tab
 * opens, the search and new-post actions, and the settings action of a personal group opened in
 * its own screen. Each test logs in against a new StandIn, and teardown undoes the login, Koin and
 * StandIn in order. Screens are opened and awaited through WallScreens.
 */
package wall.area;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.valtevel.brasarex.R;
import com.valtevel.brasarex.beans.Category;
import com.valtevel.brasarex.beans.CompanyArea;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.ui.main.navigation.MainLeftActivity;
import com.valtevel.brasarex.ui.personal_groups.settings.SettingsGroupActivity;
import com.valtevel.brasarex.ui.search.GeneralSearchActivity;
import com.valtevel.brasarex.ui.wall.add_story.AddStoryActivity;
import com.valtevel.brasarex.ui.wall.wall.WallActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import app.wall.feed.WallFragment;
import session.SessionManager;
import testsupport.FakeAndroidKeyStore;
import testsupport.Screens;
import testsupport.StandIn;
import testsupport.TestKoin;
import testsupport.WallScreens;

/** The area wall on the main screen: a tab per category, each with its feed, and its menu. */
@RunWith(RobolectricTestRunner.class)
public class AreaWallFragmentTest {

    private StandIn standIn;

    @Before
    public void setUp() throws Exception {
        // The fake keystore must be installed before the login stores anything encrypted.
        FakeAndroidKeyStore.install();
        // Clears the login singleton kept from an earlier test, so the login below is the only
        // one.
        ResponseLogin.clearInstance();
        standIn = new StandIn();
        WallScreens.logIn(standIn);
    }

    @After
    public void tearDown() throws InterruptedException {
        // Settling first lets answers still on their way land while Koin and StandIn are up;
        // StandIn is stopped last.
        WallScreens.settle();
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).clearAll();
        ResponseLogin.clearInstance();
        TestKoin.stop();
        standIn.stop();
    }

    private static AreaWallFragment mainScreenWall() throws InterruptedException {
        MainLeftActivity main = WallScreens.mainScreenOn("General");
        // On the main screen the area wall sits in R.id.mainFrame, not in R.id.container as in
        // WallActivity.
        return (AreaWallFragment) main.getSupportFragmentManager().findFragmentById(R.id.mainFrame);
    }

    @Test
    public void eachCategoryOfTheAreaIsATabWithItsFeed() throws InterruptedException {
        AreaWallFragment wall = mainScreenWall();
        TabLayout tabs = wall.getView().findViewById(R.id.tab_layout);
        assertEquals(5, tabs.getTabCount());
        // Tab 1 uses a custom view whose title is upper-cased, here "ENCUESTAS".
        assertEquals("ENCUESTAS", ((TextView) tabs.getTabAt(1).getCustomView().findViewById(R.id.title)).getText().toString());
        // The first tab's feed fragment is attached asynchronously, so the test waits for it
        // before reading its "category" argument.
        WallScreens.waitUntil(() -> wall.currentFragment instanceof WallFragment);
        assertEquals("112", ((Category) wall.currentFragment.getArguments().getSerializable("category")).getId());

        tabs.getTabAt(1).select();
        // Idling runs the fragment swap the tab selection posted, after which the current fragment
        // carries category "113".
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("113", ((Category) wall.currentFragment.getArguments().getSerializable("category")).getId());
    }

    @Test
    public void theMenuSearchesTheArea() throws InterruptedException {
        AreaWallFragment wall = mainScreenWall();
        // Menu item id 1 is the search action; the started intent carries the area's id and name
        // as string extras.
        wall.onOptionsItemSelected(new RoboMenuItem(1));
        Intent search = shadowOf(wall.getActivity()).getNextStartedActivity();
        assertEquals(GeneralSearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("11", search.getStringExtra("area"));
        assertEquals("General", search.getStringExtra("area_name"));
    }

    @Test
    public void aNewPostIsWrittenInTheCategoryShown() throws InterruptedException {
        AreaWallFragment wall = mainScreenWall();
        // The view is needed too, since the add button lives in the feed's own layout.
        WallScreens.waitUntil(() -> wall.currentFragment instanceof WallFragment && wall.currentFragment.getView() != null);
        wall.currentFragment.getView().findViewById(R.id.addButton).performClick();
        Intent post = shadowOf(wall.getActivity()).getNextStartedActivity();
        assertEquals(AddStoryActivity.class.getName(), post.getComponent().getClassName());
        // The new post intent carries the category of the tab on screen and the whole area.
        assertEquals("112", ((Category) post.getSerializableExtra("category")).getId());
        assertEquals("11", ((CompanyArea) post.getSerializableExtra("area")).getId());
    }

    @Test
    public void aPersonalGroupOpensItsSettings() {
        // The area is opened in its own screen from JSON with individual and admin set to 1, so it
        // has no need to be in the login.
        WallActivity screen = WallScreens.openArea("{\"id\":\"31\",\"name\":\"Port runners\",\"individual\":1,\"admin\":1}");
        // Menu item id 3 opens the group's settings with the area passed as a Serializable extra.
        WallScreens.areaWall(screen).onOptionsItemSelected(new RoboMenuItem(3));
        Intent settings = shadowOf(screen).getNextStartedActivity();
        assertEquals(SettingsGroupActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals("31", ((CompanyArea) settings.getSerializableExtra("area")).getId());
    }
}
