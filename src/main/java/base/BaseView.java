/*
 * The context and optional loading hooks that every screen gives its presenter; both hooks do
 * nothing by default.
 */
package base;

import android.content.Context;

/**
 * What every MVP view gives its presenter; a view without a loading indicator ignores the loading
 * calls.
 */
public interface BaseView {
    Context getContext();

    default void showLoading(String message) {
    }

    default void finishLoading() {
    }
}
