/*
 * Its single constant builds a new EmptyAreaFragment on every create() call and never reuses one.
 */
package fragments;

import androidx.fragment.app.Fragment;

import emptyarea.EmptyAreaFragment;

/**
 * The content an area screen shows when it has no area to show.
 */
public enum WallFragmentFactory {
    DEFAULT;

    public Fragment create() {
        return new EmptyAreaFragment();
    }
}
