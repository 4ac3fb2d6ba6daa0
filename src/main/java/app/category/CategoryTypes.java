/*
 * Maps a category type number to the fragment that shows it, and lists which types count as
 * allowed. createFragment uses the category and area given to the constructor. The no-argument
 * constructor leaves both null, so createFragment then passes null to each screen's newInstance.
 * getAllowedTypes returns the numbers 1 through MAX_TYPE.
 */
package app.category;

import androidx.fragment.app.Fragment;

import app.chat.ChatFragment;
import app.coworkers.AreaMembersFragment;

import com.valtevel.brasarex.beans.Category;
import com.valtevel.brasarex.beans.CompanyArea;

import app.wall.feed.WallFragment;
import data.mapper.PersonalGroupsFragment;
import emptyarea.EmptyAreaFragment;
import provider.CategoryFragmentProvider;
import wall.area.AreaWallFragment;

import java.util.ArrayList;

/**
 * The category types this version of the app has screens for (1 to 10: news (1), surveys (4),
 * publications (5), suggestions (6), ideas (7), events (10) among them); other types are left out
 * of the areas. Each type's screen comes from createFragment.
 */
public class CategoryTypes implements CategoryFragmentProvider {
    private static final int MAX_TYPE = 10;

    private final Category category;
    private final CompanyArea area;

    public CategoryTypes() {
        this(null, null);
    }

    public CategoryTypes(Category category, CompanyArea area) {
        this.category = category;
        this.area = area;
    }

    /** The screen of a category of the area, by its type; types with no screen show the empty area. */
    @Override
    public Fragment createFragment(int type, AreaWallFragment host) {
        switch (type) {
            case 1:
            case 4:
            case 5:
            case 6:
            case 7:
            case 10:
                // the posts of the category
                WallFragment wall = WallFragment.newInstance(category, area);
                // The host area wall becomes the wall's listener, so the new fragment reports back
                // to the screen that created it.
                wall.setListener(host);
                return wall;
            case 8:
                // the area's chat, as the area wall opens it (showWallWithTitle)
                return ChatFragment.newInstance(area, true);
            // Negative types are not in getAllowedTypes, yet they still have screens here.
            case -8:
            case -5:
                // the user's conversations or personal groups
                return PersonalGroupsFragment.newInstance(area);
            case 9:
                // the area's members
                return AreaMembersFragment.newInstance(area);
            // Types 2 and 3, and any number not listed above, fall back to the empty-area screen.
            default:
                return EmptyAreaFragment.newInstance(area);
        }
    }

    public ArrayList getAllowedTypes() {
        ArrayList<Integer> types = new ArrayList<>();
        // The range is inclusive, so a MAX_TYPE of 10 gives the ten entries 1, 2, …, 10; the list
        // is rebuilt on every call.
        for (int type = 1; type <= MAX_TYPE; type++) {
            types.add(type);
        }
        return types;
    }
}
