/*
 * Starts Koin with the preference and old database modules and tests the cache behind DbDataStore
 * and CacheDao. One test checks that entries are tied to the current user, that values are stored
 * encrypted, and that deleting a user's cache removes only that user's entries. For tests whose
 * name begins with "version2", setUp first writes a version 2 cache file, so the test checks the
 * migration that runs when the database is opened.
 */
package com.melnenix.core.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.database.sqlite.SQLiteDatabase;

import app.db.cache.CacheDao;
import app.db.cache.CacheEntity;
import app.model.CacheItem;

import com.melnenix.core.common.CoreCommonModule;
import com.melnenix.core.common.coroutines.CoroutinesDispatcherModule;
import com.melnenix.core.config.data.ConfigDataModule;
import com.melnenix.core.config.data.local.ConfigLocalDataModule;
import com.melnenix.core.config.domain.ConfigDomainModule;
import com.melnenix.core.database.olddb.data.OldDatabase;
import com.melnenix.core.database.olddb.data.OldDatabaseDataModule;
import com.melnenix.core.database.olddb.domain.OldDatabaseDomainModule;
import com.melnenix.core.database.preferences.data.PreferencesDataModule;
import com.melnenix.core.database.preferences.domain.PreferencesDomainModule;
import com.valtevel.brasarex.AppModule;

import java.util.List;

import keys.CurrentUserKey;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.koin.ksp.generated.AppModuleGencom_valtevel_brasarexKt;
import org.koin.ksp.generated.ConfigDataModuleGencom_melnenix_core_config_dataKt;
import org.koin.ksp.generated.ConfigDomainModuleGencom_melnenix_core_config_domainKt;
import org.koin.ksp.generated.ConfigLocalDataModuleGencom_melnenix_core_config_data_localKt;
import org.koin.ksp.generated.CoreCommonModuleGencom_melnenix_core_commonKt;
import org.koin.ksp.generated.CoroutinesDispatcherModuleGencom_melnenix_core_common_coroutinesKt;
import org.koin.ksp.generated.OldDatabaseDataModuleGencom_melnenix_core_database_olddb_dataKt;
import org.koin.ksp.generated.OldDatabaseDomainModuleGencom_melnenix_core_database_olddb_domainKt;
import org.koin.ksp.generated.PreferencesDataModuleGencom_melnenix_core_database_preferences_dataKt;
import org.koin.ksp.generated.PreferencesDomainModuleGencom_melnenix_core_database_preferences_domainKt;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import storage.DbDataStore;
import testsupport.Suspend;
import testsupport.TestKoin;

@RunWith(RobolectricTestRunner.class)
public class CacheStoreTest {

    @Before
    public void setUp() {
        // The TestName rule is applied before @Before methods run, so the test's name is already
        // known here and picks which tests get the old file.
        if (name.getMethodName().startsWith("version2")) {
            // An old cache file: version 2, no primary key and no userId column yet.
            SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(
                RuntimeEnvironment.getApplication().getDatabasePath("wow.sqlite"), null);
            // Without a primary key, the old table accepts duplicate keys, which the migration has
            // to merge.
            old.execSQL("CREATE TABLE cache (`key` TEXT, `value` TEXT, `last_update` TEXT DEFAULT '1656633601')");
            // Two identical wall rows and one profile row with a NULL value; after migration, the
            // test expects one wall row and a profile value that is still null.
            old.execSQL("INSERT INTO cache (`key`, `value`) VALUES ('wall', 'posts'), ('wall', 'posts'), ('profile', NULL)");
            old.setVersion(2);
            old.close();
        }
        // Koin starts only after the old file is in place, so the database opened through these
        // modules finds it.
        TestKoin.start(
            AppModuleGencom_valtevel_brasarexKt.getModule(new AppModule()),
            CoreCommonModuleGencom_melnenix_core_commonKt.getModule(new CoreCommonModule()),
            CoroutinesDispatcherModuleGencom_melnenix_core_common_coroutinesKt.getModule(new CoroutinesDispatcherModule()),
            ConfigDataModuleGencom_melnenix_core_config_dataKt.getModule(new ConfigDataModule()),
            ConfigLocalDataModuleGencom_melnenix_core_config_data_localKt.getModule(new ConfigLocalDataModule()),
            ConfigDomainModuleGencom_melnenix_core_config_domainKt.getModule(new ConfigDomainModule()),
            PreferencesDataModuleGencom_melnenix_core_database_preferences_dataKt.getModule(new PreferencesDataModule()),
            PreferencesDomainModuleGencom_melnenix_core_database_preferences_domainKt.getModule(new PreferencesDomainModule()),
            OldDatabaseDomainModuleGencom_melnenix_core_database_olddb_domainKt.getModule(new OldDatabaseDomainModule()),
            OldDatabaseDataModuleGencom_melnenix_core_database_olddb_dataKt.getModule(new OldDatabaseDataModule()));
    }

    @Rule
    public final TestName name = new TestName();

    @After
    public void tearDown() throws Exception {
        // The database is closed before Koin is stopped, while it can still be looked up.
        KoinJavaComponent.<OldDatabase>get(OldDatabase.class).close();
        TestKoin.stop();
    }

    @Test
    public void entriesAreKeptPerUserAndEncrypted() throws Exception {
        DbDataStore cache = KoinJavaComponent.get(DbDataStore.class);
        // The key under which the current user's id is cached; writing it switches which user the
        // following entries belong to.
        String currentUser = new CurrentUserKey().value();

        // The current user becomes "7", so wall_12 is written for user 7.
        Suspend.run(c -> cache.upsertCache(new CacheItem(currentUser, "7"), c));
        Suspend.run(c -> cache.upsertCache(new CacheItem("wall_12", "posts of user 7"), c));
        // The current user then becomes "8", so both notifications writes belong to user 8.
        Suspend.run(c -> cache.upsertCache(new CacheItem(currentUser, "8"), c));
        Suspend.run(c -> cache.upsertCache(new CacheItem("notifications", "notifications of user 8"), c));
        // The same key is written again; upsert keeps one row and replaces its value.
        Suspend.run(c -> cache.upsertCache(new CacheItem("notifications", "newer notifications of user 8"), c));

        CacheDao dao = KoinJavaComponent.get(CacheDao.class);
        List<CacheEntity> rows = Suspend.run(c -> dao.getCache(c));
        // Three rows: the current-user key, wall_12 and notifications, since the second
        // notifications write replaced the first and "8" replaced "7".
        assertEquals(3, rows.size());
        for (CacheEntity row : rows) {
            // The plain values contain "user", so this only holds if each value is stored
            // encrypted.
            assertFalse(row.value.contains("user"));
        }

        // Deletes the entries written for user "7".
        Suspend.run(c -> cache.deleteUserCache("7", c));

        // wall_12 belonged to user 7 and is gone.
        assertNull(Suspend.run(c -> cache.getCache("wall_12", c)));
        CacheItem notifications = Suspend.run(c -> cache.getCache("notifications", c));
        // The notifications entry of user 8 survives with its newer value.
        assertEquals("newer notifications of user 8", notifications.getValue());
        CacheItem user = Suspend.run(c -> cache.getCache(currentUser, c));
        // The current-user entry survives with "8".
        assertEquals("8", user.getValue());
    }

    @Test
    public void version2CacheIsMigratedKeepingOneRowPerKey() throws Exception {
        CacheDao dao = KoinJavaComponent.get(CacheDao.class);

        List<CacheEntity> rows = Suspend.run(c -> dao.getCache(c));

        // Three old rows become two, one per key, since the duplicate wall rows were merged.
        assertEquals(2, rows.size());
        CacheEntity wall = Suspend.run(c -> dao.getCache("wall", c));
        assertEquals("posts", wall.value);
        // Migrated rows get an empty userId, because the old table had no userId column.
        assertEquals("", wall.userId);
        CacheEntity profile = Suspend.run(c -> dao.getCache("profile", c));
        // A NULL value comes through the migration as null, not as an empty string.
        assertNull(profile.value);
    }
}
