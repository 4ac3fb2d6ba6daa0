/*
 * Wraps an AndroidX activity-result contract so a caller can start an activity and receive the
 * answer in a callback passed at launch time, with no launcher registered up front. The factory
 * methods only store the caller, the contract (StartActivityForResult by default) and an optional
 * callback. Every launch overload funnels into launchOnce, which registers a fresh entry in the
 * activity's registry, launches it, and unregisters it when the result arrives. The callback field
 * is shared state: a non-null callback passed to any launch replaces it for later launches.
 */
package app.ui.base;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;

import androidx.activity.result.ActivityResultCaller;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.ActivityResultRegistryOwner;
import androidx.fragment.app.Fragment;

import java.util.UUID;

/**
 * Launches through the caller's AndroidX result registry, each launch under its own key, so that
 * each result reaches the callback of the launch it answers.
 */
public class ResultLauncher {
  private final ActivityResultCaller caller;
  private final ActivityResultContract contract;
  /**
   * Replaced by any launch that passes a non-null callback; it stays null until then when the
   * launcher was created without one.
   */
  private ResultCallback callback;

  private ResultLauncher(ActivityResultCaller caller,
                             ActivityResultContract contract,
                             ResultCallback callback) {

    this.callback = callback;
    this.caller = caller;
    this.contract = contract;
  }

  /**
   * Registers this launch alone and launches it; its result goes to its callback, and is dropped
   * when there is none.
   */
  private void launchOnce(Object input, ResultCallback callback,
                          androidx.core.app.ActivityOptionsCompat options) {
    // A one-element array lets the result lambda reach the launcher that register returns, which
    // is assigned only after the lambda is built.
    ActivityResultLauncher[] own = new ActivityResultLauncher[1];
    // A Fragment uses its activity's registry, and requireActivity throws if the fragment is
    // detached; any other caller must itself be an ActivityResultRegistryOwner, or the cast fails.
    ActivityResultRegistryOwner owner =
      caller instanceof Fragment ? ((Fragment) caller).requireActivity() : (ActivityResultRegistryOwner) caller;
    // Registering directly on the registry, with no lifecycle owner, keeps the entry until
    // unregister is called; the random UUID gives each launch its own key, so concurrent launches
    // never share one.
    own[0] = owner.getActivityResultRegistry().register(UUID.randomUUID().toString(), contract, result -> {
        // The entry is unregistered before the callback runs, so the key is released even if the
        // callback throws.
        own[0].unregister();
        if (callback != null) {
          callback.onResult(result);
        }
      });
    own[0].launch(input, options);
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

  /**
   * Does the same as create; nothing is registered until a launch.
   */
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
   * A non-null callback takes this launch's result and is kept for later launches without one,
   * while null keeps the previous one.
   */
  public void launchWithCallback(Object input, ResultCallback callback) {
    if (callback != null) {
      this.callback = callback;
    }

    launchOnce(input, this.callback, null);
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

  /**
   * The cast holds only for contracts that produce an ActivityResult, such as the default
   * StartActivityForResult; a null Callback stays null, so the stored callback is kept.
   */
  private static ResultCallback toResultCallback(Callback callback) {
    return callback == null ? null : result -> callback.onResult((ActivityResult) result);
  }

  /**
   * Follows the same callback rule as launchWithCallback and also passes the launch options
   * through.
   */
  public void launchWithOptions(Object input,
                                 ResultCallback callback,
                                 androidx.core.app.ActivityOptionsCompat options) {
    if (callback != null) {
      this.callback = callback;
    }

    launchOnce(input, this.callback, options);
  }
}
