/*
 * Tells Room how to build, tear down, open and check the obbetor log database. createAllTables
 * makes five log tables plus Room's master table holding the schema identity hash. dropAllTables
 * removes the five tables and then notifies each callback of the destructive migration. onOpen
 * binds the connection to the database and starts invalidation tracking before running the open
 * callbacks. onValidateSchema compares each table on disk with an expected description and stops
 * at the first one that differs, so the CREATE statements and the expected columns must describe
 * the same schema.
 */
package obbetor.migration;

import com.melnenix.obbetor.data.local.ObbetorDatabase_Impl;

import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Open helper for the obbetor database, passing schema version 1 to the superclass. The create,
 * drop, open and validation steps below must stay in step with the five entity tables.
 */
public final class ObbetorOpenDelegate extends RoomOpenHelper.Delegate {
    /**
     * The database whose callback lists and connection setup the lifecycle hooks go through.
     */
    public final ObbetorDatabase_Impl database;

    public ObbetorOpenDelegate(ObbetorDatabase_Impl database) {
        super(1);
        this.database = database;
    }

    /**
     * IF NOT EXISTS lets this run against a file that already has some of the tables without
     * failing. Each id is a nullable INTEGER autoincrement primary key, and every other column is
     * NOT NULL, which is what the expected columns in onValidateSchema assume.
     */
    @Override
    public final void createAllTables(SupportSQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `ApplicationLogEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `versionCode` TEXT NOT NULL, `packageID` TEXT NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `DeviceLogEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `model` TEXT NOT NULL, `manufacturer` TEXT NOT NULL, `androidVersion` TEXT NOT NULL, `sdk` TEXT NOT NULL, `density` TEXT NOT NULL, `widthPixels` TEXT NOT NULL, `heightPixels` TEXT NOT NULL, `totalRam` TEXT NOT NULL, `freeRam` TEXT NOT NULL, `storage` TEXT NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `NetworkLogEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `wifiEnabled` INTEGER NOT NULL, `dataEnabled` INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `ServiceLogEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `reqType` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `endpoint` TEXT NOT NULL, `request` TEXT NOT NULL, `response` TEXT NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `ManualLogEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `tag` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `msg` TEXT NOT NULL)");
        // Room keeps one row here with this schema's identity hash and compares it on later opens,
        // so the hash has to change whenever the table definitions above do. INSERT OR REPLACE
        // keeps a single row under the fixed key even if creation runs again.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b8216cef608f3ef6f94835796673d493')");
    }

    /**
     * Removes only the five entity tables; room_master_table is left for createAllTables to
     * overwrite. Callbacks are told after the drops, in list order, and a null list means none are
     * registered.
     */
    @Override
    public final void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `ApplicationLogEntity`");
        db.execSQL("DROP TABLE IF EXISTS `DeviceLogEntity`");
        db.execSQL("DROP TABLE IF EXISTS `NetworkLogEntity`");
        db.execSQL("DROP TABLE IF EXISTS `ServiceLogEntity`");
        db.execSQL("DROP TABLE IF EXISTS `ManualLogEntity`");
        List<? extends RoomDatabase.Callback> callbacks = ObbetorDatabase_Impl.getCallbacks(this.database);
        if (callbacks != null) {
            Iterator<? extends RoomDatabase.Callback> callbackIterator = callbacks.iterator();
            while (callbackIterator.hasNext()) {
                callbackIterator.next().onDestructiveMigration(db);
            }
        }
    }

    /**
     * Runs each registered callback's onCreate with the new connection in list order; nothing
     * happens when the list is null.
     */
    @Override
    public final void onCreate(SupportSQLiteDatabase db) {
        List<? extends RoomDatabase.Callback> callbacks = ObbetorDatabase_Impl.getCallbackList(this.database);
        if (callbacks != null) {
            Iterator<? extends RoomDatabase.Callback> callbackIterator = callbacks.iterator();
            while (callbackIterator.hasNext()) {
                callbackIterator.next().onCreate(db);
            }
        }
    }

    /**
     * The connection is stored and invalidation tracking is initialised before the callbacks run,
     * so an onOpen callback sees a database already bound to this connection.
     */
    @Override
    public final void onOpen(SupportSQLiteDatabase db) {
        ObbetorDatabase_Impl.setDatabase(this.database, db);
        ObbetorDatabase_Impl.initInvalidationTracker(this.database, db);
        List<? extends RoomDatabase.Callback> callbacks = ObbetorDatabase_Impl.readCallbacks(this.database);
        if (callbacks != null) {
            Iterator<? extends RoomDatabase.Callback> callbackIterator = callbacks.iterator();
            while (callbackIterator.hasNext()) {
                callbackIterator.next().onOpen(db);
            }
        }
    }

    /**
     * No work is needed after a migration.
     */
    @Override
    public final void onPostMigrate(SupportSQLiteDatabase db) {
    }

    @Override
    public final void onPreMigrate(SupportSQLiteDatabase db) {
        // Runs before validation, with the same connection that onValidateSchema then checks.
        DBUtil.dropFtsSyncTriggers(db);
    }

    /**
     * Each block builds the expected TableInfo from a column map and empty key and index sets,
     * reads the actual table with TableInfo.read, and compares the two. Column arguments are name,
     * type, not-null flag, primary-key position (1 for id, 0 otherwise), default value and a final
     * constant. The first mismatch returns an invalid result whose message shows both
     * descriptions, so later tables are not checked.
     */
    @Override
    public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // Capacity matches the column count. If versionCode on disk allowed nulls, its not-null
        // flag would read false against the expected true. The comparison would then fail, and the
        // result would carry the Expected and Found dumps.
        HashMap<String, TableInfo.Column> applicationColumns = new HashMap<>(3);
        applicationColumns.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
        applicationColumns.put("versionCode", new TableInfo.Column("versionCode", "TEXT", true, 0, null, 1));
        applicationColumns.put("packageID", new TableInfo.Column("packageID", "TEXT", true, 0, null, 1));
        // Empty sets mean the table must have no foreign keys or indices; one added on disk makes
        // the comparison fail.
        HashSet applicationForeignKeys = new HashSet<>(0);
        HashSet applicationIndices = new HashSet<>(0);
        TableInfo expectedApplicationTable = new TableInfo("ApplicationLogEntity", applicationColumns, applicationForeignKeys, applicationIndices);
        TableInfo foundApplicationTable = TableInfo.read(db, "ApplicationLogEntity");
        if (!expectedApplicationTable.equals(foundApplicationTable)) {
            return new RoomOpenHelper.ValidationResult(false, "ApplicationLogEntity(com.melnenix.obbetor.data.local.entities.ApplicationLogEntity).\n Expected:\n" + expectedApplicationTable + "\n Found:\n" + foundApplicationTable);
        }

        // All ten data columns are TEXT, including numeric-looking ones such as widthPixels and
        // totalRam, matching the create statement.
        HashMap<String, TableInfo.Column> deviceColumns = new HashMap<>(11);
        deviceColumns.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
        deviceColumns.put("model", new TableInfo.Column("model", "TEXT", true, 0, null, 1));
        deviceColumns.put("manufacturer", new TableInfo.Column("manufacturer", "TEXT", true, 0, null, 1));
        deviceColumns.put("androidVersion", new TableInfo.Column("androidVersion", "TEXT", true, 0, null, 1));
        deviceColumns.put("sdk", new TableInfo.Column("sdk", "TEXT", true, 0, null, 1));
        deviceColumns.put("density", new TableInfo.Column("density", "TEXT", true, 0, null, 1));
        deviceColumns.put("widthPixels", new TableInfo.Column("widthPixels", "TEXT", true, 0, null, 1));
        deviceColumns.put("heightPixels", new TableInfo.Column("heightPixels", "TEXT", true, 0, null, 1));
        deviceColumns.put("totalRam", new TableInfo.Column("totalRam", "TEXT", true, 0, null, 1));
        deviceColumns.put("freeRam", new TableInfo.Column("freeRam", "TEXT", true, 0, null, 1));
        deviceColumns.put("storage", new TableInfo.Column("storage", "TEXT", true, 0, null, 1));
        HashSet deviceForeignKeys = new HashSet<>(0);
        HashSet deviceIndices = new HashSet<>(0);
        TableInfo expectedDeviceTable = new TableInfo("DeviceLogEntity", deviceColumns, deviceForeignKeys, deviceIndices);
        TableInfo foundDeviceTable = TableInfo.read(db, "DeviceLogEntity");
        if (!expectedDeviceTable.equals(foundDeviceTable)) {
            return new RoomOpenHelper.ValidationResult(false, "DeviceLogEntity(com.melnenix.obbetor.data.local.entities.DeviceLogEntity).\n Expected:\n" + expectedDeviceTable + "\n Found:\n" + foundDeviceTable);
        }

        // The two flags are INTEGER NOT NULL columns, as in the create statement.
        HashMap<String, TableInfo.Column> networkColumns = new HashMap<>(3);
        networkColumns.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
        networkColumns.put("wifiEnabled", new TableInfo.Column("wifiEnabled", "INTEGER", true, 0, null, 1));
        networkColumns.put("dataEnabled", new TableInfo.Column("dataEnabled", "INTEGER", true, 0, null, 1));
        HashSet networkForeignKeys = new HashSet<>(0);
        HashSet networkIndices = new HashSet<>(0);
        TableInfo expectedNetworkTable = new TableInfo("NetworkLogEntity", networkColumns, networkForeignKeys, networkIndices);
        TableInfo foundNetworkTable = TableInfo.read(db, "NetworkLogEntity");
        if (!expectedNetworkTable.equals(foundNetworkTable)) {
            return new RoomOpenHelper.ValidationResult(false, "NetworkLogEntity(com.melnenix.obbetor.data.local.entities.NetworkLogEntity).\n Expected:\n" + expectedNetworkTable + "\n Found:\n" + foundNetworkTable);
        }

        // timestamp is the only INTEGER data column here; the other four data columns are TEXT.
        HashMap<String, TableInfo.Column> serviceColumns = new HashMap<>(6);
        serviceColumns.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
        serviceColumns.put("reqType", new TableInfo.Column("reqType", "TEXT", true, 0, null, 1));
        serviceColumns.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
        serviceColumns.put("endpoint", new TableInfo.Column("endpoint", "TEXT", true, 0, null, 1));
        serviceColumns.put("request", new TableInfo.Column("request", "TEXT", true, 0, null, 1));
        serviceColumns.put("response", new TableInfo.Column("response", "TEXT", true, 0, null, 1));
        HashSet serviceForeignKeys = new HashSet<>(0);
        HashSet serviceIndices = new HashSet<>(0);
        TableInfo expectedServiceTable = new TableInfo("ServiceLogEntity", serviceColumns, serviceForeignKeys, serviceIndices);
        TableInfo foundServiceTable = TableInfo.read(db, "ServiceLogEntity");
        if (!expectedServiceTable.equals(foundServiceTable)) {
            return new RoomOpenHelper.ValidationResult(false, "ServiceLogEntity(com.melnenix.obbetor.data.local.entities.ServiceLogEntity).\n Expected:\n" + expectedServiceTable + "\n Found:\n" + foundServiceTable);
        }

        // As in the service table, timestamp is INTEGER, while tag and msg are TEXT.
        HashMap<String, TableInfo.Column> manualColumns = new HashMap<>(4);
        manualColumns.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
        manualColumns.put("tag", new TableInfo.Column("tag", "TEXT", true, 0, null, 1));
        manualColumns.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
        manualColumns.put("msg", new TableInfo.Column("msg", "TEXT", true, 0, null, 1));
        HashSet manualForeignKeys = new HashSet<>(0);
        HashSet manualIndices = new HashSet<>(0);
        TableInfo expectedManualTable = new TableInfo("ManualLogEntity", manualColumns, manualForeignKeys, manualIndices);
        TableInfo foundManualTable = TableInfo.read(db, "ManualLogEntity");
        if (!expectedManualTable.equals(foundManualTable)) {
            return new RoomOpenHelper.ValidationResult(false, "ManualLogEntity(com.melnenix.obbetor.data.local.entities.ManualLogEntity).\n Expected:\n" + expectedManualTable + "\n Found:\n" + foundManualTable);
        }

        // Reached only when all five tables match; a valid result carries no message.
        return new RoomOpenHelper.ValidationResult(true, null);
    }
}
