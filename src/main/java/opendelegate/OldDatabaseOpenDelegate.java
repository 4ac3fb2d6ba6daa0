/*
 * Room's open helper calls this delegate to build, drop and check the single cache table at schema
 * version 3, the version passed to the super constructor. createAllTables also writes the
 * master-table row that holds the identity hash. onValidateSchema rebuilds the expected columns
 * and compares them with what SQLite reports. The create, open and destructive-migration hooks
 * forward to the database's registered callbacks.
 */
package opendelegate;

import androidx.room.RoomDatabase;
import androidx.room.RoomMasterTable;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.melnenix.core.database.olddb.data.OldDatabase_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Open helper delegate of the old cache database, schema version 3: creates, drops and validates
 * the `cache` table as Migration2To3 leaves it.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class OldDatabaseOpenDelegate extends RoomOpenHelper.Delegate {
    // Written into the master table when the database is created, so a later open can tell whether
    // the stored schema is this one.
    private static final String IDENTITY_HASH = "1ba113463d1df4296344d015f79999c6";

    public final OldDatabase_Impl database;

    public OldDatabaseOpenDelegate(OldDatabase_Impl database) {
        super(3);
        this.database = database;
    }

    @Override
    public void createAllTables(SupportSQLiteDatabase db) {
        // Keep these columns, types, nullability, key and defaults in step with onValidateSchema,
        // or a freshly created table fails its own check.
        db.execSQL("CREATE TABLE IF NOT EXISTS `cache` (`key` TEXT NOT NULL, `value` TEXT, `last_update` TEXT NOT NULL DEFAULT '1656633601', `userId` TEXT NOT NULL DEFAULT '', PRIMARY KEY(`key`))");
        db.execSQL(RoomMasterTable.CREATE_QUERY);
        db.execSQL(RoomMasterTable.createInsertQuery(IDENTITY_HASH));
    }

    @Override
    public void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `cache`");
        // The callback list may be null, and then nothing is notified.
        List<RoomDatabase.Callback> callbacks = OldDatabase_Impl.getDropCallbacks(database);
        if (callbacks != null) {
            for (RoomDatabase.Callback callback : callbacks) {
                callback.onDestructiveMigration(db);
            }
        }
    }

    @Override
    public void onCreate(SupportSQLiteDatabase db) {
        List<RoomDatabase.Callback> callbacks = OldDatabase_Impl.getCreateCallbacks(database);
        if (callbacks != null) {
            for (RoomDatabase.Callback callback : callbacks) {
                callback.onCreate(db);
            }
        }
    }

    @Override
    public void onOpen(SupportSQLiteDatabase db) {
        // The connection and the invalidation tracker are attached before the open callbacks run,
        // so those callbacks already see a usable database.
        OldDatabase_Impl.setDatabase(database, db);
        OldDatabase_Impl.initInvalidationTracker(database, db);
        List<RoomDatabase.Callback> callbacks = OldDatabase_Impl.getOpenCallbacks(database);
        if (callbacks != null) {
            for (RoomDatabase.Callback callback : callbacks) {
                callback.onOpen(db);
            }
        }
    }

    @Override
    public void onPreMigrate(SupportSQLiteDatabase db) {
        // Drops any FTS sync triggers before the migration steps run.
        DBUtil.dropFtsSyncTriggers(db);
    }

    @Override
    public void onPostMigrate(SupportSQLiteDatabase db) {
    }

    @Override
    public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        HashMap<String, TableInfo.Column> columns = new HashMap<>(4);
        // key is the only primary-key column, at position 1; 0 marks the other columns as outside
        // the key.
        columns.put("key", new TableInfo.Column("key", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        columns.put("value", new TableInfo.Column("value", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        columns.put("last_update", new TableInfo.Column("last_update", "TEXT", true, 0, "'1656633601'", TableInfo.CREATED_FROM_ENTITY));
        columns.put("userId", new TableInfo.Column("userId", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        TableInfo expected = new TableInfo("cache", columns, new HashSet<>(0), new HashSet<>(0));
        TableInfo found = TableInfo.read(db, "cache");
        // Any mismatch, such as an extra column or a changed default, fails validation, and the
        // message carries both descriptions.
        if (!expected.equals(found)) {
            return new RoomOpenHelper.ValidationResult(false, "cache(app.db.cache.CacheEntity).\n Expected:\n" + expected + "\n Found:\n" + found);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
    }
}
