/*
 * These are color resource ids, not ARGB values, so they must be resolved through the app's
 * resources before being set as a text color.
 */
package res;

import com.valtevel.brasarex.R;

/**
 * The colours of the camera's mode tabs.
 */
public final class Colors {
    public static final int selectedTabText = R.color.camera_tab_selected_text;
    public static final int unselectedTabText = R.color.camera_tab_text;

    private Colors() {
    }
}
