package app.ui.base;

/**
 * Listener with one method per outcome: confirm or cancel; the current screen also hears when the
 * app goes to the background and comes back.
 */
public interface ActivityCallbacks {
  default void onConfirm() {
  }

  default void onCancel() {
  }

  default void onForeground() {
  }

  default void onBackground() {
  }
}
