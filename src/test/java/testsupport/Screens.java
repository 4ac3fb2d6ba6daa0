/*
 * Keeps every activity a test opens through open in a static list, so that closeAll can take each
 * one through pause, stop and destroy and then empty the list.
 */
package testsupport;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Screens a test opens, closed when it ends (TestKoin.stop), so that they no longer hear the
 * app's pushes and events in the tests after it.
 */
public final class Screens {
    private static final List<ActivityController<?>> open = new ArrayList<>();

    private Screens() {
    }

    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        open.add(controller);
        return controller.get();
    }

    public static void closeAll() {
        for (ActivityController<?> controller : open) {
            try {
                // A failure while tearing one screen down is swallowed, so the remaining screens
                // are still destroyed and the list is still cleared.
                controller.pause().stop().destroy();
            } catch (RuntimeException e) {
                // a screen that already finished goes as it is
            }
        }
        open.clear();
    }
}
