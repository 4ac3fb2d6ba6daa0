/*
 * Each subclass names the area its page belongs to and opens that page itself, given the activity
 * and the navigation host.
 */
package app.profile;

import android.app.Activity;

import com.valtevel.brasarex.beans.CompanyArea;

import app.navigation.NavigationHost;

/**
 * A page of the side menu that the main screen opens in its content frame.
 */
public abstract class ScreenRequest {

    /** The area the page belongs to, or null when it belongs to none. */
    public abstract CompanyArea getArea();

    public abstract void open(Activity activity, NavigationHost host);
}
