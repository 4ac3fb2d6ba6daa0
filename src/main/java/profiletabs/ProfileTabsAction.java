/*
 * Base for a tab action: it holds the company area that the action works on, and subclasses
 * implement execute.
 */
package profiletabs;

import android.app.Activity;

import com.valtevel.brasarex.beans.CompanyArea;

/**
 * Something a tab of a main screen does with its area.
 */
public abstract class ProfileTabsAction {
    private final CompanyArea area;

    protected ProfileTabsAction(CompanyArea area) {
        this.area = area;
    }

    public CompanyArea getArea() {
        return area;
    }

    /**
     * host may be null; ProfileTabsConfig then falls back to the activity as the host.
     */
    public abstract void execute(Activity activity, ProfileHost host);
}
