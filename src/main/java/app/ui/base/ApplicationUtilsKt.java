/*
 * Offers one static hook that takes an Application and does nothing with it.
 */
package app.ui.base;

import android.app.Application;

public abstract class ApplicationUtilsKt {
  public static final void checkApplication(final Application application) {
  }
}
