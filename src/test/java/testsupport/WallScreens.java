/*
 * Helpers that drive the area wall screens under Robolectric. They log in through StandIn, open
 * the main screen on a named area or the area in its own WallActivity, and look up the area
 * fragment and its feed list. waitUntil and settle pump the main looper between short sleeps, so
 * answers delivered from other threads reach the views. post reads a wall post straight from
 * StandIn's data for comparison.
 */
package testsupport;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.valtevel.brasarex.R;
import com.valtevel.brasarex.beans.CompanyArea;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.ui.main.navigation.MainLeftActivity;
import com.valtevel.brasarex.ui.splash.SplashActivity;
import com.valtevel.brasarex.ui.wall.wall.WallActivity;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.wall.feed.WallFragment;
import wall.area.AreaWallFragment;

/**
 * Ana (user 7) logged in against the stand-in, and the area "General" (11) of her login, whose
 * categories are the seed's posts (112), surveys (113), ideas (114) and events (115).
 */
public final class WallScreens {
    private WallScreens() {
    }

    /** Ana logs in on the login screen (StandIn.logIn). */
    public static void logIn(StandIn standIn) throws InterruptedException {
        standIn.logIn("7");
    }

    /** The area 11 as the app keeps it from the login. */
    public static CompanyArea area() {
        // Reads the login response the app saved and matches area ids as strings; returns null
        // when no area has id "11".
        for (CompanyArea area : ResponseLogin.loadInstance(RuntimeEnvironment.getApplication()).getCompany().getAreas()) {
            if (area.getId().equals("11")) {
                return area;
            }
        }
        return null;
    }

    /** The side-menu main screen as the start opens it, on the area of that name picked in its menu. */
    public static MainLeftActivity mainScreenOn(String areaName) throws InterruptedException {
        // The inner call runs first: the splash screen starts on a MAIN intent, StandIn.nextScreen
        // gives the intent it started, and the main screen opens with that intent.
        MainLeftActivity main = Screens.open(MainLeftActivity.class,
                StandIn.nextScreen(Screens.open(SplashActivity.class, new Intent(Intent.ACTION_MAIN))));
        View menu = main.findViewById(R.id.navigation_view);
        // The menu's area items arrive asynchronously, so the test waits for the item before
        // clicking it.
        waitUntil(() -> HoursSession.withText(menu, areaName) != null);
        HoursSession.withText(menu, areaName).performClick();
        // Idling runs the fragment change the click posted before the screen is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** The area in its own screen (WallActivity), as a post's area link opens it. */
    public static WallActivity openArea() {
        return openArea(area());
    }

    public static WallActivity openArea(String area) {
        // Lets a test open an area that is not in the login, built from a JSON object.
        return openArea(new Gson().fromJson(area, CompanyArea.class));
    }

    private static WallActivity openArea(CompanyArea area) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WallActivity.class);
        // The area travels as a Serializable extra under the key "group".
        intent.putExtra("group", area);
        WallActivity screen = Screens.open(WallActivity.class, intent);
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    public static AreaWallFragment areaWall(WallActivity screen) {
        // Throws ClassCastException if the fragment in the container is not the area wall.
        return (AreaWallFragment) screen.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** The feed of the area's selected tab, once its first page has come. */
    public static WallFragment feed(WallActivity screen) throws InterruptedException {
        // A count above one is taken as the first page having arrived; after 10 s waitUntil fails
        // the test.
        waitUntil(() -> areaWall(screen).currentFragment instanceof WallFragment
                && list((WallFragment) areaWall(screen).currentFragment).getAdapter() != null
                && list((WallFragment) areaWall(screen).currentFragment).getAdapter().getItemCount() > 1);
        return (WallFragment) areaWall(screen).currentFragment;
    }

    public static RecyclerView list(WallFragment feed) {
        // getView is null until the feed's view has been created.
        return feed.getView().findViewById(R.id.recyclerView);
    }

    /** Lets the answers still on their way reach this test's screens before it ends. */
    public static void settle() throws InterruptedException {
        // 25 rounds of 20 ms is about half a second, with the looper idled on every round.
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    public static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // Polls every 20 ms for up to 10 000 ms, running the main looper's pending tasks each
        // time.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The condition is checked one more time, so a condition that turns true right at the
        // deadline still passes.
        assertTrue(done.getAsBoolean());
    }

    /** The seed's post as the stand-in holds it. */
    public static JsonObject post(StandIn standIn, String id) {
        // Ids are compared as strings; returns null when the "posts" array of the "wall" section
        // has no such id.
        for (com.google.gson.JsonElement e : standIn.data().section("wall").getAsJsonArray("posts")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
