/*
 * Supplies the click handlers for area views: a listener built for a given area's avatar, and a
 * listener for choosing an area in the chat toolbar.
 */
package clicklisteners;

import android.view.View;

import com.valtevel.brasarex.beans.CompanyArea;

import toolbar.ChatToolbar;

/**
 * Gives the click handlers of a screen's area views: an area's avatar and the toolbar's area list.
 */
public interface ClickListenerProvider {
    View.OnClickListener getAreaClickListener(CompanyArea area);

    ChatToolbar.AreaSelectListener getItemClickListener();
}
