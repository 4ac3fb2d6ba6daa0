package app.util;

import android.util.Log;

import com.melnenix.core.config.domain.ConfigJavaHelper;

import org.koin.java.KoinJavaComponent;

import app.callback.ErrorInfo;
import app.callback.ResultCallback;
import executors.TaskQueue;
import executors.TaskRunner;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import usecase.SetYdevMode;

/**
 * The developer-mode (ydev) log: screens' step-by-step lines, written to logcat only while the
 * config store's ydev mode is on. Switching ydev mode off goes through here too.
 */
public final class Logger2 {
    private static Boolean enabled;

    private Logger2() {
    }

    private static boolean isEnabled() {
        Boolean current = enabled;
        if (current == null) {
            ConfigJavaHelper config = KoinJavaComponent.get(ConfigJavaHelper.class);
            current = config.getYdevMode();
            enabled = current;
        }
        return current;
    }

    public static void log(String tag, String message) {
        if (isEnabled()) {
            Log.i(tag, String.valueOf(message));
        }
    }

    public static void debug(String tag, String message) {
        if (isEnabled()) {
            Log.d(tag, String.valueOf(message));
        }
    }

    /**
     * Turns ydev mode off in the config store, off the main thread; the callback then hears how it
     * went, on the main thread.
     */
    public static void disableDevMode(ResultCallback callback) {
        new TaskRunner().execute(() -> {
            try {
                SetYdevMode setYdevMode = KoinJavaComponent.get(SetYdevMode.class);
                BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                        (scope, continuation) -> setYdevMode.invoke(false, continuation));
                enabled = false;
                new TaskQueue().post(callback::onSuccess);
            } catch (InterruptedException | RuntimeException e) {
                new TaskQueue().post(() -> callback.onError(new ErrorInfo(String.valueOf(e.getMessage()), e)));
            }
        });
    }

    /** Turns ydev mode on in the config store, off the main thread, and starts the log. */
    public static void enableDevMode() {
        enabled = true;
        new TaskRunner().execute(() -> {
            SetYdevMode setYdevMode = KoinJavaComponent.get(SetYdevMode.class);
            try {
                BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                        (scope, continuation) -> setYdevMode.invoke(true, continuation));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
    }

    public static void disableYdevMode(ResultCallback callback) {
        disableDevMode(callback);
    }

    /** Stops the log after ydev mode was switched off. */
    public static void onDevModeDisabled() {
        enabled = false;
    }

    public static void clearYdevMode() {
        onDevModeDisabled();
    }
}
