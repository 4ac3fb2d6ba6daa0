/*
 * Starts and stops Koin around each test. start adds the given modules to a running Koin, or
 * starts a new one on the Robolectric application. stop closes open screens, empties the settings
 * store, stops Koin and resets the UI language. Calling start before the screens open and stop in
 * teardown keeps one test's state out of the next.
 */
package testsupport;

import java.util.Arrays;
import java.util.Locale;

import app.settings2.SettingsStore;
import app.util.LocalizedStrings;

import kotlin.Unit;

import org.koin.android.ext.koin.KoinExtKt;
import org.koin.core.context.DefaultContextExtKt;
import org.koin.core.context.GlobalContext;
import org.koin.core.module.Module;
import org.koin.java.KoinJavaComponent;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts Koin for a test with the given modules (or adds them when the application already
 * started it), with the fake Android keystore in place.
 */
public final class TestKoin {
    private TestKoin() {
    }

    public static void start(Module... modules) {
        FakeAndroidKeyStore.install();
        // getOrNull returns null when no Koin instance is running.
        if (GlobalContext.INSTANCE.getOrNull() == null) {
            DefaultContextExtKt.startKoin(app -> {
                KoinExtKt.androidContext(app, RuntimeEnvironment.getApplication());
                app.modules(modules);
                return Unit.INSTANCE;
            });
        } else {
            // Loads the modules into the Koin that is already running rather than starting a
            // second one.
            DefaultContextExtKt.loadKoinModules(Arrays.asList(modules));
        }
    }

    /**
     * The config data store is one per process, as on Android, while each test's app gets a new
     * keyset: it is emptied here so the next test starts from a clean store.
     */
    public static void stop() throws InterruptedException {
        Screens.closeAll();
        if (GlobalContext.INSTANCE.getOrNull() != null) {
            // Null when no loaded module declares a SettingsStore, and then there is nothing to
            // empty.
            SettingsStore store = KoinJavaComponent.getOrNull(SettingsStore.class);
            if (store != null) {
                // clear is a suspend function, so Suspend.run blocks here until the store is
                // emptied.
                Suspend.run(c -> store.clear(c));
            }
        }
        // Reached even when no Koin was running.
        DefaultContextExtKt.stopKoin();
        // the language a login picked is kept in a static, which outlives the test's app
        LocalizedStrings.setLanguage(Locale.getDefault().getLanguage());
    }
}
