/*
 * Gates every write on a cached ydev flag. The flag is read once from ConfigJavaHelper through
 * Koin and afterwards changed only by the enable and disable methods here. A line goes to logcat
 * at once and is queued on a single background thread for the repository. A service record is
 * stored on the caller's thread, followed by a snapshot of the networks. Each store call resolves
 * ObbetorRepository from Koin and waits for its suspend function with runBlocking. Enabling also
 * records the application, the device and the networks before the mode is saved.
 */
package app.util;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;

import com.melnenix.core.config.domain.ConfigJavaHelper;
import com.melnenix.obbetor.domain.ApplicationObbetor;
import com.melnenix.obbetor.domain.DeviceObbetor;
import com.melnenix.obbetor.domain.ManualObbetor;
import com.melnenix.obbetor.domain.NetworkObbetor;
import com.melnenix.obbetor.domain.ServiceObbetor;
import com.melnenix.obbetor.repository.ObbetorRepository;
import com.valtevel.brasarex.utils.AppUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.koin.java.KoinJavaComponent;

import app.callback.ErrorInfo;
import app.callback.ResultCallback;
import executors.TaskQueue;
import executors.TaskRunner;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import usecase.SetYdevMode;
import util.AppInfo;

/**
 * The developer-mode (ydev) log: screens' step-by-step lines and the Ktor client's requests, written
 * to logcat and kept in the diagnostic log (ObbetorRepository) while the config store's ydev mode is
 * on. Switching ydev mode off goes through here too.
 */
public final class Logger2 {
    /**
     * Null until the first isEnabled call. After that, a change to the config store made elsewhere
     * is not seen unless one of the methods below sets this flag.
     */
    private static Boolean enabled;
    /** Keeps the lines off the main thread, in the order they were written. */
    private static final ExecutorService lines = Executors.newSingleThreadExecutor();

    private Logger2() {
    }

    private static boolean isEnabled() {
        // Read once into a local so the null check and the returned value come from the same read
        // of the shared field.
        Boolean current = enabled;
        if (current == null) {
            ConfigJavaHelper config = KoinJavaComponent.get(ConfigJavaHelper.class);
            current = config.getYdevMode();
            // Caches the config's answer, so later calls skip the Koin lookup.
            enabled = current;
        }
        return current;
    }

    public static void log(String tag, String message) {
        if (isEnabled()) {
            // String.valueOf turns a null message into the text null, both in logcat and in the
            // kept line.
            Log.i(tag, String.valueOf(message));
            keep(tag, message);
        }
    }

    public static void debug(String tag, String message) {
        if (isEnabled()) {
            Log.d(tag, String.valueOf(message));
            keep(tag, message);
        }
    }

    private static void keep(String tag, String message) {
        // The timestamp is taken here, before queueing, so it records when the line was written
        // rather than when the executor reaches it.
        ManualObbetor line = new ManualObbetor(tag, System.currentTimeMillis(), String.valueOf(message));
        lines.execute(() -> store((repository, c) -> repository.storeManualObbetor(line, c)));
    }

    /** A request of the Ktor client and its answer, kept with the networks while ydev mode is on. */
    public static void service(String reqType, String endpoint, String request, String response) {
        if (isEnabled()) {
            ServiceObbetor service = new ServiceObbetor(reqType, System.currentTimeMillis(), endpoint, request, response);
            // Stored on the caller's thread, which waits for the repository. The network snapshot
            // is taken right after, with the application Context from Koin.
            store((repository, c) -> repository.storeServiceObbetor(service, c));
            storeNetworks(KoinJavaComponent.get(Context.class));
        }
    }

    /** Blocks until the repository has kept the record; not for the main thread. */
    private static void store(Function2<ObbetorRepository, Continuation<? super Unit>, Object> call) {
        // Resolved on every call rather than held, so each record uses whatever instance Koin
        // returns at that moment.
        ObbetorRepository repository = KoinJavaComponent.get(ObbetorRepository.class);
        try {
            // The lambda hands runBlocking's continuation to the repository's suspend function, so
            // runBlocking returns only once the record is kept.
            BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> call.invoke(repository, continuation));
        } catch (InterruptedException e) {
            // Restores the thread's interrupt flag; the record is not kept.
            Thread.currentThread().interrupt();
        }
    }

    private static void storeNetworks(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean wifi = false;
        boolean data = false;
        for (Network network : manager.getAllNetworks()) {
            NetworkCapabilities capabilities = manager.getNetworkCapabilities(network);
            // Any network with a Wi-Fi transport sets wifi, and any with a cellular transport sets
            // data. A network whose capabilities are null counts as neither. Example: one Wi-Fi
            // and one cellular network give (true, true); no networks give (false, false).
            wifi |= capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
            data |= capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
        }
        NetworkObbetor networks = new NetworkObbetor(wifi, data);
        store((repository, c) -> repository.storeNetworkObbetor(networks, c));
    }

    /** The application and the device the log is recorded on; RAM and storage in MB. */
    private static void storeApplicationAndDevice(Context context) {
        // The version comes from AppInfo and the package name from the context.
        ApplicationObbetor application = new ApplicationObbetor(AppInfo.getVersion(), context.getPackageName());
        store((repository, c) -> repository.storeApplicationObbetor(application, c));
        DisplayMetrics screen = context.getResources().getDisplayMetrics();
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memory);
        DeviceObbetor device = new DeviceObbetor(DeviceInfo.getDeviceModel(context), Build.MANUFACTURER, AppInfo.getOs(),
                String.valueOf(Build.VERSION.SDK_INT), String.valueOf(screen.density), String.valueOf(screen.widthPixels),
                String.valueOf(screen.heightPixels), String.valueOf(memory.totalMem / 1048576), String.valueOf(memory.availMem / 1048576),
                String.valueOf(AppUtils.getFreeStorageMb()));
        store((repository, c) -> repository.storeDeviceObbetor(device, c));
    }

    /**
     * Turns ydev mode off in the config store, off the main thread; the callback then hears how it
     * went, on the main thread.
     */
    public static void disableDevMode(ResultCallback callback) {
        new TaskRunner().execute(() -> {
            try {
                SetYdevMode setYdevMode = KoinJavaComponent.get(SetYdevMode.class);
                // Waits on the background thread until the config store has taken false; the
                // callback is posted only after that.
                BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                        (scope, continuation) -> setYdevMode.invoke(false, continuation));
                // Cleared only after the config store accepted false; on an exception the flag
                // keeps its value.
                enabled = false;
                new TaskQueue().post(callback::onSuccess);
            } catch (InterruptedException | RuntimeException e) {
                // A null exception message reaches the callback as the text null.
                new TaskQueue().post(() -> callback.onError(new ErrorInfo(String.valueOf(e.getMessage()), e)));
            }
        });
    }

    /**
     * Turns ydev mode on in the config store, off the main thread, and starts the log with the
     * application, the device and the networks.
     */
    public static void enableDevMode() {
        // Set before the background work starts, so lines written meanwhile are already kept.
        enabled = true;
        new TaskRunner().execute(() -> {
            Context context = KoinJavaComponent.get(Context.class);
            // The application, device and networks enter the log first; the mode itself is saved
            // last.
            storeApplicationAndDevice(context);
            storeNetworks(context);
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
        // Same work and callback as disableDevMode.
        disableDevMode(callback);
    }

    /** Stops the log after ydev mode was switched off. */
    public static void onDevModeDisabled() {
        // Only the in-memory flag changes; the config store is left as it is.
        enabled = false;
    }

    public static void clearYdevMode() {
        // Same as onDevModeDisabled.
        onDevModeDisabled();
    }
}
