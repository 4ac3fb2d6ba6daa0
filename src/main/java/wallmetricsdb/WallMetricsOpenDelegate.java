/*
 * Room's open delegate for the wall metrics database. It creates and drops the two tables and
 * relays create, open and destructive-migration events to the database's registered callbacks. On
 * open it checks that each table still has exactly the shape the entities expect. Creation also
 * writes Room's identity hash, which Room compares on later opens to detect a changed schema.
 */
package wallmetricsdb;

import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.melnenix.core.metrics.wall.data.local.WallMetricsDatabase_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Open helper for the wall metrics database, schema version 1.
 */
public final class WallMetricsOpenDelegate extends RoomOpenHelper.Delegate {
    /**
     * The Room database whose callbacks and invalidation tracker this delegate drives.
     */
    public final WallMetricsDatabase_Impl database;

    public WallMetricsOpenDelegate(WallMetricsDatabase_Impl database) {
        // Schema version 1. A file with another version goes through Room's migration path.
        super(1);
        this.database = database;
    }

    @Override
    public void createAllTables(SupportSQLiteDatabase db) {
        // Six of the seven columns form the primary key, so a row with the same group, time, type,
        // value, page and user as an existing row collides. sent is the only column outside the
        // key.
        db.execSQL("CREATE TABLE IF NOT EXISTS `WallMetricEntity` (`groupId` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, `metricType` INTEGER NOT NULL, `value` INTEGER NOT NULL, `pageId` INTEGER NOT NULL, `userId` INTEGER NOT NULL, `sent` INTEGER NOT NULL, PRIMARY KEY(`groupId`, `timestamp`, `metricType`, `value`, `pageId`, `userId`))");
        // groupId alone is the key, so each group holds exactly one timestamp row.
        db.execSQL("CREATE TABLE IF NOT EXISTS `GroupTimestampEntity` (`groupId` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`groupId`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The identity hash row Room reads back on open. It must match the hash Room holds for
        // this schema.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8ab9e6baef53501a3239a845f4419c65')");
    }

    @Override
    public void dropAllTables(SupportSQLiteDatabase db) {
        // Both entity tables are dropped, then the callbacks hear of the destructive migration.
        // room_master_table is left in place.
        db.execSQL("DROP TABLE IF EXISTS `WallMetricEntity`");
        db.execSQL("DROP TABLE IF EXISTS `GroupTimestampEntity`");
        List<RoomDatabase.Callback> callbacks = WallMetricsDatabase_Impl.getCallbacks(database);
        if (callbacks != null) {
            for (RoomDatabase.Callback callback : callbacks) {
                callback.onDestructiveMigration(db);
            }
        }
    }

    @Override
    public void onCreate(SupportSQLiteDatabase db) {
        List<RoomDatabase.Callback> callbacks = WallMetricsDatabase_Impl.getCallbackList(database);
        if (callbacks != null) {
            for (RoomDatabase.Callback callback : callbacks) {
                callback.onCreate(db);
            }
        }
    }

    @Override
    public void onOpen(SupportSQLiteDatabase db) {
        // The database is set before the invalidation tracker starts and before any callback runs,
        // so callbacks see a ready database.
        WallMetricsDatabase_Impl.setDatabase(database, db);
        WallMetricsDatabase_Impl.initInvalidationTracker(database, db);
        List<RoomDatabase.Callback> callbacks = WallMetricsDatabase_Impl.readCallbacks(database);
        if (callbacks != null) {
            for (RoomDatabase.Callback callback : callbacks) {
                callback.onOpen(db);
            }
        }
    }

    @Override
    public void onPreMigrate(SupportSQLiteDatabase db) {
        // Room's helper removes FTS sync triggers before migrations run.
        DBUtil.dropFtsSyncTriggers(db);
    }

    @Override
    public void onPostMigrate(SupportSQLiteDatabase db) {
    }

    @Override
    public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // Each Column gives the name, SQLite type, not-null flag, position in the primary key (0
        // for none) and default value. Positions 1 to 6 must follow the key's order in the CREATE
        // statement.
        HashMap<String, TableInfo.Column> metricColumns = new HashMap<>(7);
        metricColumns.put("groupId", new TableInfo.Column("groupId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        metricColumns.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        metricColumns.put("metricType", new TableInfo.Column("metricType", "INTEGER", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        metricColumns.put("value", new TableInfo.Column("value", "INTEGER", true, 4, null, TableInfo.CREATED_FROM_ENTITY));
        metricColumns.put("pageId", new TableInfo.Column("pageId", "INTEGER", true, 5, null, TableInfo.CREATED_FROM_ENTITY));
        metricColumns.put("userId", new TableInfo.Column("userId", "INTEGER", true, 6, null, TableInfo.CREATED_FROM_ENTITY));
        metricColumns.put("sent", new TableInfo.Column("sent", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The two empty sets state that the table has no foreign keys and no indices.
        TableInfo expectedMetricTable = new TableInfo("WallMetricEntity", metricColumns, new HashSet<>(0), new HashSet<>(0));
        // Reads the table's actual columns, keys and indices from the open file.
        TableInfo foundMetricTable = TableInfo.read(db, "WallMetricEntity");
        // Any extra, missing or retyped column makes the tables unequal. The message shows both
        // shapes, and the second table is then not checked.
        if (!expectedMetricTable.equals(foundMetricTable)) {
            return new RoomOpenHelper.ValidationResult(false, "WallMetricEntity(com.melnenix.core.metrics.wall.data.local.entity.WallMetricEntity).\n Expected:\n" + expectedMetricTable + "\n Found:\n" + foundMetricTable);
        }
        HashMap<String, TableInfo.Column> groupColumns = new HashMap<>(2);
        groupColumns.put("groupId", new TableInfo.Column("groupId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // timestamp has position 0, so it is a plain column outside the key.
        groupColumns.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        TableInfo expectedGroupTable = new TableInfo("GroupTimestampEntity", groupColumns, new HashSet<>(0), new HashSet<>(0));
        TableInfo foundGroupTable = TableInfo.read(db, "GroupTimestampEntity");
        if (!expectedGroupTable.equals(foundGroupTable)) {
            return new RoomOpenHelper.ValidationResult(false, "GroupTimestampEntity(com.melnenix.core.metrics.wall.data.local.entity.GroupTimestampEntity).\n Expected:\n" + expectedGroupTable + "\n Found:\n" + foundGroupTable);
        }
        // Reached only when both tables match.
        return new RoomOpenHelper.ValidationResult(true, null);
    }
}
