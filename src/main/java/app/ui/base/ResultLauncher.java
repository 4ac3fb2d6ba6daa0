package app.ui.base;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;

import androidx.activity.result.ActivityResultCaller;
import androidx.activity.result.ActivityResultLauncher;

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
    return createWithContract(caller, new ActivityResultContracts.StartActivityForResult());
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

  public static ResultLauncher register(ActivityResultCaller caller) {
    return create(caller);
  }

  public interface ResultCallback {
    void onResult(Object result);
  }

  /** The result of an activity started for a result. */
  public interface Callback {
    void onResult(ActivityResult result);
  }

  public interface ResultListener extends Callback {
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

  public void launch(Object input, Callback callback) {
    launchWithCallback(input, toResultCallback(callback));
  }

  public void startForResult(Object input, Callback callback) {
    launch(input, callback);
  }

  public void launchForResult(Object input, Callback callback) {
    launch(input, callback);
  }

  public void launchWithOptions(Object input, Callback callback,
                                androidx.core.app.ActivityOptionsCompat options) {
    launchWithOptions(input, toResultCallback(callback), options);
  }

  private static ResultCallback toResultCallback(Callback callback) {
    return callback == null ? null : result -> callback.onResult((ActivityResult) result);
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
