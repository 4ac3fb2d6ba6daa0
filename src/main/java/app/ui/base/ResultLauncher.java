package app.ui.base;

import contract.ActivityResultContract;
import contract.DefaultResultContract;

import result.ActivityResultCaller;
import result.ActivityResultLauncher;

/**
 * Wraps an AndroidX result launcher and routes every result to the callback current at delivery
 * time, which later launches may replace.
 */
public class ResultLauncher {
  private final ActivityResultLauncher launcher;
  private ResultCallback callback;

  /**
   * AndroidX requires registerForActivityResult before the caller reaches STARTED, so instances
   * must be created during the caller's setup.
   */
  private ResultLauncher(ActivityResultCaller caller,
                             ActivityResultContract contract,
                             ResultCallback callback) {

    this.callback = callback;

    this.launcher = caller.registerForActivityResult(
      contract,
      result -> ResultLauncher.this.dispatchResult(result)
    );
  }

  /**
   * A result arriving while no callback is set is dropped.
   */
  private void dispatchResult(Object output) {
    if (callback != null) {
      callback.onResult(output);
    }
  }

  public static ResultLauncher create(ActivityResultCaller caller) {
    return createWithContract(caller, new DefaultResultContract());
  }

  public static ResultLauncher createWithContract(ActivityResultCaller caller,
                                                      ActivityResultContract contract) {
    return createWithCallback(caller, contract, null);
  }

  public static ResultLauncher createWithCallback(ActivityResultCaller caller,
                                                      ActivityResultContract contract,
                                                      ResultCallback callback) {
    return new ResultLauncher(caller, contract, callback);
  }

  public interface ResultCallback {
    void onResult(Object result);
  }

  // ──────────────────────────────────────
  // Launch methods
  // ──────────────────────────────────────

  public void launch(Object input) {
    launchWithCallback(input, callback);
  }

  /**
   * A non-null callback replaces the stored one for this and all later results, while null keeps
   * the previous one.
   */
  public void launchWithCallback(Object input, ResultCallback callback) {
    if (callback != null) {
      this.callback = callback;
    }

    launcher.launch(input);
  }

  public void launchWithOptions(Object input,
                                 ResultCallback callback,
                                 androidx.core.app.ActivityOptionsCompat options) {
    if (callback != null) {
      this.callback = callback;
    }

    launcher.launch(input, options);
  }
}
