package base;

import android.content.Context;

/**
 * What every MVP view gives its presenter.
 */
public interface BaseView {
    Context getContext();
}
