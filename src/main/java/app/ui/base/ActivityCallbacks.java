package app.ui.base;

/**
 * Listener with one method per outcome: confirm or cancel.
 */
public interface ActivityCallbacks {
  void onConfirm();

  void onCancel();
}
