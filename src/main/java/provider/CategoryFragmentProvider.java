/*
 * Declares how the screen for one category of an area is made, given the category type and the
 * area wall fragment.
 */
package provider;

import androidx.fragment.app.Fragment;

import wall.area.AreaWallFragment;

/**
 * Makes the screen of a category of an area.
 */
public interface CategoryFragmentProvider {
    Fragment createFragment(int type, AreaWallFragment host);
}
