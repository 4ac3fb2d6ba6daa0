/*
 * Each accessor looks the Context up in Koin's global container on every call and hands it to
 * DeviceInfo. getOs needs no context at all.
 */
package util;

import android.content.Context;
import android.os.Build;

import app.util.DeviceInfo;

import org.koin.java.KoinJavaComponent;

/**
 * This installation's device id, app version and Android version, for calls that have no context
 * at hand (the application's, from Koin).
 */
public final class AppInfo {
    private AppInfo() {
    }

    private static Context context() {
        // Koin must already be started with a Context definition before any accessor runs.
        return KoinJavaComponent.get(Context.class);
    }

    public static String getDeviceId() {
        return DeviceInfo.getDeviceId(context());
    }

    public static String getVersion() {
        return DeviceInfo.getAppVersion(context());
    }

    public static String getOs() {
        return Build.VERSION.RELEASE;
    }
}
