/*
 * Adds action-bar items to a Menu, each add method deciding on its own whether its item applies.
 * The decision uses the company area id, the corporate flag, the area's individual and
 * corporate-chat flags, and the login. Area ids are compared as strings against String.valueOf of
 * negative literals, so a null id matches none of them. Every item except the notifications bell
 * gets a title coloured with AppUtils.primaryColor and a tinted icon, and the Menu order value
 * sets its position.
 */
package app.menu;

import android.graphics.PorterDuff;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import app.notification.NotificationChecker;
import app.util.LocalizedStrings;

import com.valtevel.brasarex.R;
import com.valtevel.brasarex.beans.CompanyArea;
import com.valtevel.brasarex.beans.TabMain;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.dto.response.ResponseNotifications;
import com.valtevel.brasarex.utils.AppUtils;

public class MenuBuilder {

    private final ResponseLogin login;
    private final CompanyArea companyArea;
    private final boolean isCorporate;
    private final Menu menu;

    public MenuBuilder(ResponseLogin login, CompanyArea companyArea, boolean isCorporate, Menu menu) {
        this.login = login;
        this.companyArea = companyArea;
        this.isCorporate = isCorporate;
        this.menu = menu;
    }


    /**
     * Returns false when any tab in the login's config has type 3, and true when there is no login
     * or no such tab; getConfig() must be non-null whenever login is set.
     */
    private boolean isTabAllowed() {
        if (login != null) {
            for(TabMain tabMain: login.getConfig().getListTabs()) {
                if (tabMain.getType() == 3) {
                    return false;
                }
            }
        }
        return true;
    }


    public void addCoworkersItem() {
        // Only the "-2" area gets this item; calling equals on the literal keeps a null id from
        // throwing.
        if (String.valueOf(-2).equals(companyArea.getId())) {
            MenuItem item = menu.add(0, 0, 0, LocalizedStrings.get("COWORKERS"));

            SpannableString s = new SpannableString(LocalizedStrings.get("COWORKERS"));
            s.setSpan(new ForegroundColorSpan(AppUtils.primaryColor), 0, s.length(), 0);

            item.setIcon(R.drawable.nav_coworkers);
            item.getIcon().setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);
            item.setTitle(s);
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
    }


    /**
     * Returns the added item, or null when notifications do not apply, so callers must check the
     * result before using it.
     */
    public MenuItem addNotificationsItem(ResponseNotifications notifications,  String keyNotifications, FragmentActivity context, Animation rotation, View.OnClickListener listener){
        boolean allowNotifications;
        // When isCorporate is set, only the "-8" area qualifies. Otherwise the item needs no
        // type-3 tab, an area that is none of "-5", "-8" or "-2" and not individual, and a login
        // in state 0; for example, a non-individual "-3" area with login state 0 qualifies.
        if (isCorporate) {
            allowNotifications = String.valueOf(-8).equals(companyArea.getId());
        } else {
            allowNotifications = isTabAllowed()
                            && !String.valueOf(-5).equals(companyArea.getId())
                            && !String.valueOf(-8).equals(companyArea.getId())
                            && !String.valueOf(-2).equals(companyArea.getId())
                            && !companyArea.isIndividual()
                            && (login != null && login.getLoginState() == 0);
        }

        if (allowNotifications) {
            MenuItem item = menu.add(0, 2, 0, LocalizedStrings.get("NOTIFICATIONS"));
            NotificationChecker checker = new NotificationChecker();
            ImageView iconNotifications = new ImageView(context);
            // The listener is set on the ImageView because clicks on an action view reach its own
            // listener, not the menu's item selection.
            iconNotifications.setOnClickListener(listener);
            item.setActionView(iconNotifications);

            // When hasNewNotifications reports true, the icon switches to the alert bell and
            // starts the rotation animation; both branches tint it the same.
            if (checker.hasNewNotifications(notifications, keyNotifications)) {
                iconNotifications.setImageResource(R.drawable.nav_bell_notification);
                iconNotifications.setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);
                item.getActionView().startAnimation(rotation);
            } else {
                iconNotifications.setImageResource(R.drawable.nav_bell);
                iconNotifications.setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);
            }
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            return item;
        } else {
            return null;
        }
    }


    public void addRegisterItem() {
        // Uses the same area rules as search, but requires the login to carry a guest id instead
        // of login state 0; a null login hides the item.
        if (!String.valueOf(-5).equals(companyArea.getId())
                && !String.valueOf(-8).equals(companyArea.getId())
                && !String.valueOf(-2).equals(companyArea.getId())
                && !companyArea.isIndividual()
                && (login != null && login.hasGuestId())
        ) {
            MenuItem item = this.menu.add(0, 6, 1, LocalizedStrings.get("MENU_REGISTER"));
            SpannableString s = new SpannableString(LocalizedStrings.get("MENU_REGISTER"));
            s.setSpan(new ForegroundColorSpan(AppUtils.primaryColor), 0, s.length(), 0);
            item.setIcon(R.drawable.ic_enter);
            item.getIcon().setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);
            item.setTitle(s);
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
    }


    public void addSearchItem() {
        // Needs an area other than "-5", "-8" and "-2", not individual, and a login in state 0;
        // order 1 places the item after order-0 items.
        if (!String.valueOf(-5).equals(companyArea.getId())
                && !String.valueOf(-8).equals(companyArea.getId())
                && !String.valueOf(-2).equals(companyArea.getId())
                && !companyArea.isIndividual()
                && (login != null && login.getLoginState() == 0)
        ) {
            MenuItem item = this.menu.add(0, 1, 1, LocalizedStrings.get("SEARCH"));
            SpannableString s = new SpannableString(LocalizedStrings.get("SEARCH"));
            s.setSpan(new ForegroundColorSpan(AppUtils.primaryColor), 0, s.length(), 0);
            item.setIcon(R.drawable.search_24x24);
            item.getIcon().setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);
            item.setTitle(s);
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
    }


    public void addSettingsItem() {
        // Only individual areas that are not corporate chats get this item, and order 10 puts it
        // after the others; the title passed to add is overwritten below by the coloured SETTINGS
        // span.
        if (companyArea.isIndividual() && !companyArea.isCorporativeChat()) {
            MenuItem item = this.menu.add(0, 3, 10, LocalizedStrings.get("SETTIGNS"));
            SpannableString s = new SpannableString(LocalizedStrings.get("SETTINGS"));
            s.setSpan(new ForegroundColorSpan(AppUtils.primaryColor), 0, s.length(), 0);
            item.setIcon(R.drawable.ic_config);
            item.getIcon().setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);
            item.setTitle(s);
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
    }


    public void addCorporateSettingsItem() {
        if (String.valueOf(-8).equals(companyArea.getId()) && isCorporate) {
            MenuItem item = this.menu.add(0, 4, 1, LocalizedStrings.get("SETTINGS"));

            SpannableString s = new SpannableString(LocalizedStrings.get("SETTINGS"));
            s.setSpan(new ForegroundColorSpan(AppUtils.primaryColor), 0, s.length(), 0);

            item.setIcon(R.drawable.icon_status_bar_24x24);
            item.getIcon().setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);
            item.setTitle(s);
            // SHOW_AS_ACTION_NEVER keeps this item in the overflow menu, unlike the others, which
            // always show in the bar.
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        }
    }
}
