package app.category;

import androidx.fragment.app.Fragment;

import app.chat.ChatFragment;
import app.coworkers.AreaMembersFragment;

import com.valtevel.brasarex.beans.Category;
import com.valtevel.brasarex.beans.CompanyArea;

import data.mapper.PersonalGroupsFragment;
import emptyarea.EmptyAreaFragment;
import provider.CategoryFragmentProvider;
import wall.area.AreaWallFragment;

import java.util.ArrayList;

/**
 * The category types this version of the app has screens for (1 to 10: posts, stories (5),
 * complaints (6), lost and found (7), events (10) among them); other types are left out of the
 * areas.
 */
public class CategoryTypes implements CategoryFragmentProvider {
    private static final int MAX_TYPE = 10;

    private final CompanyArea area;

    public CategoryTypes() {
        this(null, null);
    }

    public CategoryTypes(Category category, CompanyArea area) {
        this.area = area;
    }

    /** The screen of a category of the area; types whose screens are not in this build show the empty area. */
    @Override
    public Fragment createFragment(int type, AreaWallFragment host) {
        if (type == 8) {
            // the area's chat, as the area wall opens it (showWallWithTitle)
            return ChatFragment.newInstance(area, true);
        }
        if (type == -8 || type == -5) {
            // the user's conversations or personal groups
            return PersonalGroupsFragment.newInstance(area);
        }
        if (type == 9) {
            // the area's members
            return AreaMembersFragment.newInstance(area);
        }
        return EmptyAreaFragment.newInstance(area);
    }

    public ArrayList getAllowedTypes() {
        ArrayList<Integer> types = new ArrayList<>();
        for (int type = 1; type <= MAX_TYPE; type++) {
            types.add(type);
        }
        return types;
    }
}
