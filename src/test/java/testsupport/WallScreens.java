package testsupport;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.valtevel.brasarex.R;
import com.valtevel.brasarex.beans.CompanyArea;
import com.valtevel.brasarex.ui.wall.wall.WallActivity;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import analytics.AppPreferences;
import app.wall.feed.WallFragment;
import session.CacheKeys;
import session.SessionManager;
import wall.area.AreaWallFragment;

/**
 * Ana (user 7) logged in against the stand-in, and the area "General" (11) of the seed's walls,
 * whose categories are the seed's posts (112), survey (113), ideas (114) and events (115).
 */
public final class WallScreens {
    public static final String AREA = "{\"id\":\"11\",\"name\":\"General\",\"interactive_enabled\":1,\"interactive_comment\":1,"
            + "\"categories\":[{\"id\":\"112\",\"name\":\"Posts\",\"type\":5,\"interactive_enabled\":1,\"create_enabled\":1},"
            + "{\"id\":\"113\",\"name\":\"Surveys\",\"type\":4,\"interactive_enabled\":1},"
            + "{\"id\":\"114\",\"name\":\"Ideas\",\"type\":7,\"interactive_enabled\":1},"
            + "{\"id\":\"115\",\"name\":\"Events\",\"type\":10,\"interactive_enabled\":1}]}";

    private WallScreens() {
    }

    /** The seed's area 11 as the stand-in's login answer has it: news (111) and posts (112). */
    public static final String SEED_AREA = "{\"id\":\"11\",\"name\":\"General\",\"type\":\"0\",\"interactive_enabled\":1,"
            + "\"interactive_comment\":1,\"categories\":[{\"id\":\"111\",\"name\":\"Noticias\",\"type\":1,\"interactive_enabled\":1},"
            + "{\"id\":\"112\",\"name\":\"Eventos\",\"type\":5,\"interactive_enabled\":1}]}";

    /** Stores Ana's login (with a session the stand-in knows) and points the app at the stand-in. */
    public static void logIn(StandIn standIn) throws InterruptedException {
        logIn(standIn, AREA);
    }

    /** Ana's login with that area. */
    public static void logIn(StandIn standIn, String area) throws InterruptedException {
        String sessionId = standIn.data().openSession("7");
        SessionManager sessions = SessionManager.getInstance(RuntimeEnvironment.getApplication());
        sessions.putString(CacheKeys.currentUserKey(), "7");
        sessions.putString(CacheKeys.loginKey("7"), "{\"id\":\"7\",\"session_id\":\"" + sessionId + "\",\"name\":\"Ana\","
                + "\"config\":{\"menu_type\":1,\"interactive_enabled\":1},\"company\":{\"id\":\"101\",\"areas\":[" + area + "]}}");
        AppPreferences.putBoolean("do_login", true);
        standIn.useAsHost();
    }

    public static CompanyArea area() {
        return new Gson().fromJson(AREA, CompanyArea.class);
    }

    /** The area in its own screen (WallActivity), as a post's area link opens it. */
    public static WallActivity openArea() {
        return openArea(AREA);
    }

    public static WallActivity openArea(String area) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WallActivity.class);
        intent.putExtra("group", new Gson().fromJson(area, CompanyArea.class));
        WallActivity screen = Screens.open(WallActivity.class, intent);
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    public static AreaWallFragment areaWall(WallActivity screen) {
        return (AreaWallFragment) screen.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** The feed of the area's selected tab, once its first page has come. */
    public static WallFragment feed(WallActivity screen) throws InterruptedException {
        waitUntil(() -> areaWall(screen).currentFragment instanceof WallFragment
                && list((WallFragment) areaWall(screen).currentFragment).getAdapter() != null
                && list((WallFragment) areaWall(screen).currentFragment).getAdapter().getItemCount() > 1);
        return (WallFragment) areaWall(screen).currentFragment;
    }

    public static RecyclerView list(WallFragment feed) {
        return feed.getView().findViewById(R.id.recyclerView);
    }

    /** Lets the answers still on their way reach this test's screens before it ends. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    public static void waitUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /** The seed's post as the stand-in holds it. */
    public static JsonObject post(StandIn standIn, String id) {
        for (com.google.gson.JsonElement e : standIn.data().section("wall").getAsJsonArray("posts")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
