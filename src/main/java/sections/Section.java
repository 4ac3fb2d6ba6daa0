/*
 * Base of all sections: it fixes the area at construction and leaves to subclasses how their
 * content is put into a ProfileHost.
 */
package sections;

import android.app.Activity;

import com.valtevel.brasarex.beans.CompanyArea;

/**
 * One section of a main screen: an area and the content that shows it.
 */
public abstract class Section {
    /**
     * The area is set once in the constructor and never changed, so getArea always returns the
     * area given there.
     */
    private final CompanyArea area;

    protected Section(CompanyArea area) {
        this.area = area;
    }

    public CompanyArea getArea() {
        return area;
    }

    /** Shows the section's content in the host. */
    public abstract void attach(Activity activity, ProfileHost host);
}
