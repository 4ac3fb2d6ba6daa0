/*
 * Pairs a company area with a category as the target of a publication; both are set only in the
 * constructor and exposed through getters.
 */
package app.publication;

import com.valtevel.brasarex.beans.Category;
import com.valtevel.brasarex.beans.CompanyArea;

public class AudienceTarget {

    private CompanyArea area;
    private Category category;

    public AudienceTarget(CompanyArea area, Category category) {
        this.area = area;
        this.category = category;
    }

    public Category getCategory() {
        return category;
    }

    public CompanyArea getArea() {
        return area;
    }

}
