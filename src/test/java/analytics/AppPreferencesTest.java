/*
 * Checks AppPreferences under Robolectric with the coroutine-dispatcher module and the preferences
 * data and domain modules loaded into a Koin container. setUp starts a fresh container for every
 * test and tearDown stops it, so no state carries over to the next test. The test writes a string
 * and an int, reads them back, and then inspects the raw "app_preferences" shared-preferences
 * file. That file must contain neither the plain value nor the plain key, and a removed key must
 * read back as an empty string.
 */
package analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.melnenix.core.common.coroutines.CoroutinesDispatcherModule;
import com.melnenix.core.database.preferences.data.PreferencesDataModule;
import com.melnenix.core.database.preferences.domain.PreferencesDomainModule;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.ksp.generated.CoroutinesDispatcherModuleGencom_melnenix_core_common_coroutinesKt;
import org.koin.ksp.generated.PreferencesDataModuleGencom_melnenix_core_database_preferences_dataKt;
import org.koin.ksp.generated.PreferencesDomainModuleGencom_melnenix_core_database_preferences_domainKt;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.TestKoin;

@RunWith(RobolectricTestRunner.class)
public class AppPreferencesTest {

    @Before
    public void setUp() {
        // Each module comes from its generated getModule function, built around a new module
        // instance.
        TestKoin.start(
            CoroutinesDispatcherModuleGencom_melnenix_core_common_coroutinesKt.getModule(new CoroutinesDispatcherModule()),
            PreferencesDataModuleGencom_melnenix_core_database_preferences_dataKt.getModule(new PreferencesDataModule()),
            PreferencesDomainModuleGencom_melnenix_core_database_preferences_domainKt.getModule(new PreferencesDomainModule()));
    }

    @After
    public void tearDown() throws Exception {
        // Stops the container so the next test's start doesn't meet a running one.
        TestKoin.stop();
    }

    @Test
    public void preferenceIsSavedEncryptedReadAndRemoved() {
        AppPreferences.putString("mail_client", "ana@example.com");
        AppPreferences.putInt("entries", 3);

        assertEquals("ana@example.com", AppPreferences.getString("mail_client"));
        assertEquals(3, AppPreferences.getInt("entries"));
        // The whole map is turned into one string, so a single contains check covers both keys and
        // values.
        String stored = RuntimeEnvironment.getApplication()
            .getSharedPreferences("app_preferences", Context.MODE_PRIVATE).getAll().toString();
        assertFalse(stored.contains("ana@example.com"));
        assertFalse(stored.contains("mail_client"));

        AppPreferences.removeKey("mail_client");
        // A removed key reads back as "" rather than null.
        assertEquals("", AppPreferences.getString("mail_client"));
    }
}
