package obbetor.migration;

import com.melnenix.obbetor.data.local.ObbetorDatabase_Impl;

import i3.t;
import i3.v_2;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import k3.b_2;
import k3.d_2;

import m3.g_2;

/**
 * Open helper for the obbetor database, passing schema version 1 to the superclass. The create,
 * drop, open and validation steps below must stay in step with the five entity tables.
 */
public final class ObbetorOpenDelegate extends v_2.b_2 {
    public final ObbetorDatabase_Impl database;

    public ObbetorOpenDelegate(ObbetorDatabase_Impl database) {
        super(1);
        this.database = database;
    }

    @Override
    public final void a(g_2 db) {
        // Every entity table uses an AUTOINCREMENT integer id, so SQLite does not reuse ids after
        // rows are deleted.
        db.w("CREATE TABLE IF NOT EXISTS `ApplicationLogEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `versionCode` TEXT NOT NULL, `packageID` TEXT NOT NULL)");
        db.w("CREATE TABLE IF NOT EXISTS `DeviceLogEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `model` TEXT NOT NULL, `manufacturer` TEXT NOT NULL, `androidVersion` TEXT NOT NULL, `sdk` TEXT NOT NULL, `density` TEXT NOT NULL, `widthPixels` TEXT NOT NULL, `heightPixels` TEXT NOT NULL, `totalRam` TEXT NOT NULL, `freeRam` TEXT NOT NULL, `storage` TEXT NOT NULL)");
        db.w("CREATE TABLE IF NOT EXISTS `NetworkLogEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `wifiEnabled` INTEGER NOT NULL, `dataEnabled` INTEGER NOT NULL)");
        db.w("CREATE TABLE IF NOT EXISTS `ServiceLogEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `reqType` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `endpoint` TEXT NOT NULL, `request` TEXT NOT NULL, `response` TEXT NOT NULL)");
        db.w("CREATE TABLE IF NOT EXISTS `ManualLogEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `tag` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `msg` TEXT NOT NULL)");
        // This single-row table holds the schema identity hash, always under the fixed id 42.
        db.w("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps one row at id 42 even if this runs more than once. The hash must
        // match the one checked at open, or the schema is treated as changed.
        db.w("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b8216cef608f3ef6f94835796673d493')");
    }

    @Override
    public final void b(g_2 db) {
        // Each drop uses IF EXISTS, so it does not fail when a table was never created.
        db.w("DROP TABLE IF EXISTS `ApplicationLogEntity`");
        db.w("DROP TABLE IF EXISTS `DeviceLogEntity`");
        db.w("DROP TABLE IF EXISTS `NetworkLogEntity`");
        db.w("DROP TABLE IF EXISTS `ServiceLogEntity`");
        db.w("DROP TABLE IF EXISTS `ManualLogEntity`");
        // Drop callbacks run only after all five tables are gone. A null list means no callbacks
        // are registered.
        List<? extends t.b_2> callbacks = ObbetorDatabase_Impl.getCallbacksOnDrop(this.database);
        if (callbacks != null) {
            Iterator<? extends t.b_2> callbackIterator = callbacks.iterator();
            while (callbackIterator.hasNext()) {
                callbackIterator.next().b(db);
            }
        }
    }

    @Override
    public final void c(g_2 db) {
        // Registered create callbacks are invoked in list order. A null list is skipped.
        List<? extends t.b_2> callbacks = ObbetorDatabase_Impl.getCallbacksOnCreate(this.database);
        if (callbacks != null) {
            Iterator<? extends t.b_2> callbackIterator = callbacks.iterator();
            while (callbackIterator.hasNext()) {
                callbackIterator.next().a(db);
            }
        }
    }

    @Override
    public final void d(g_2 db) {
        // The database is attached and configured before any open callback runs, so the callbacks
        // see an open, configured handle.
        ObbetorDatabase_Impl.attachDatabase(this.database, db);
        ObbetorDatabase_Impl.configureOpenedDatabase(this.database, db);
        List<? extends t.b_2> callbacks = ObbetorDatabase_Impl.getCallbacksOnOpen(this.database);
        if (callbacks != null) {
            Iterator<? extends t.b_2> callbackIterator = callbacks.iterator();
            while (callbackIterator.hasNext()) {
                callbackIterator.next().c(db);
            }
        }
    }

    @Override
    public final void e(g_2 db) {
    }

    @Override
    public final void f(g_2 db) {
        // Runs before validation, with the same connection that g then checks.
        b_2.b(db);
    }

    @Override
    public final v_2.c_2 g(g_2 db) {
        // Validates each live table against the expected columns, with no foreign keys and no
        // indices. It returns at the first table that does not match, so later tables are not
        // checked.
        HashMap<String, d_2.a_2> applicationColumns = new HashMap<>(3);
        // Only id is nullable and has primary-key position 1. Every other column is NOT NULL with
        // position 0, matching the CREATE statements above.
        applicationColumns.put("id", new d_2.a_2("id", "INTEGER", false, 1, null, 1));
        applicationColumns.put("versionCode", new d_2.a_2("versionCode", "TEXT", true, 0, null, 1));
        applicationColumns.put("packageID", new d_2.a_2("packageID", "TEXT", true, 0, null, 1));
        HashSet applicationForeignKeys = new HashSet<>(0);
        HashSet applicationIndices = new HashSet<>(0);
        d_2 expectedApplicationTable = new d_2("ApplicationLogEntity", applicationColumns, applicationForeignKeys, applicationIndices);
        d_2 foundApplicationTable = d_2.a(db, "ApplicationLogEntity");
        if (!expectedApplicationTable.equals(foundApplicationTable)) {
            // The failure message holds both the expected and the found table descriptions, so the
            // mismatch can be read from it.
            return new v_2.c_2(false, "ApplicationLogEntity(com.melnenix.obbetor.data.local.entities.ApplicationLogEntity).\n Expected:\n" + expectedApplicationTable + "\n Found:\n" + foundApplicationTable);
        }

        HashMap<String, d_2.a_2> deviceColumns = new HashMap<>(11);
        deviceColumns.put("id", new d_2.a_2("id", "INTEGER", false, 1, null, 1));
        deviceColumns.put("model", new d_2.a_2("model", "TEXT", true, 0, null, 1));
        deviceColumns.put("manufacturer", new d_2.a_2("manufacturer", "TEXT", true, 0, null, 1));
        deviceColumns.put("androidVersion", new d_2.a_2("androidVersion", "TEXT", true, 0, null, 1));
        deviceColumns.put("sdk", new d_2.a_2("sdk", "TEXT", true, 0, null, 1));
        deviceColumns.put("density", new d_2.a_2("density", "TEXT", true, 0, null, 1));
        deviceColumns.put("widthPixels", new d_2.a_2("widthPixels", "TEXT", true, 0, null, 1));
        deviceColumns.put("heightPixels", new d_2.a_2("heightPixels", "TEXT", true, 0, null, 1));
        deviceColumns.put("totalRam", new d_2.a_2("totalRam", "TEXT", true, 0, null, 1));
        deviceColumns.put("freeRam", new d_2.a_2("freeRam", "TEXT", true, 0, null, 1));
        deviceColumns.put("storage", new d_2.a_2("storage", "TEXT", true, 0, null, 1));
        HashSet deviceForeignKeys = new HashSet<>(0);
        HashSet deviceIndices = new HashSet<>(0);
        d_2 expectedDeviceTable = new d_2("DeviceLogEntity", deviceColumns, deviceForeignKeys, deviceIndices);
        d_2 foundDeviceTable = d_2.a(db, "DeviceLogEntity");
        if (!expectedDeviceTable.equals(foundDeviceTable)) {
            return new v_2.c_2(false, "DeviceLogEntity(com.melnenix.obbetor.data.local.entities.DeviceLogEntity).\n Expected:\n" + expectedDeviceTable + "\n Found:\n" + foundDeviceTable);
        }

        HashMap<String, d_2.a_2> networkColumns = new HashMap<>(3);
        networkColumns.put("id", new d_2.a_2("id", "INTEGER", false, 1, null, 1));
        networkColumns.put("wifiEnabled", new d_2.a_2("wifiEnabled", "INTEGER", true, 0, null, 1));
        networkColumns.put("dataEnabled", new d_2.a_2("dataEnabled", "INTEGER", true, 0, null, 1));
        HashSet networkForeignKeys = new HashSet<>(0);
        HashSet networkIndices = new HashSet<>(0);
        d_2 expectedNetworkTable = new d_2("NetworkLogEntity", networkColumns, networkForeignKeys, networkIndices);
        d_2 foundNetworkTable = d_2.a(db, "NetworkLogEntity");
        if (!expectedNetworkTable.equals(foundNetworkTable)) {
            return new v_2.c_2(false, "NetworkLogEntity(com.melnenix.obbetor.data.local.entities.NetworkLogEntity).\n Expected:\n" + expectedNetworkTable + "\n Found:\n" + foundNetworkTable);
        }

        HashMap<String, d_2.a_2> serviceColumns = new HashMap<>(6);
        serviceColumns.put("id", new d_2.a_2("id", "INTEGER", false, 1, null, 1));
        serviceColumns.put("reqType", new d_2.a_2("reqType", "TEXT", true, 0, null, 1));
        serviceColumns.put("timestamp", new d_2.a_2("timestamp", "INTEGER", true, 0, null, 1));
        serviceColumns.put("endpoint", new d_2.a_2("endpoint", "TEXT", true, 0, null, 1));
        serviceColumns.put("request", new d_2.a_2("request", "TEXT", true, 0, null, 1));
        serviceColumns.put("response", new d_2.a_2("response", "TEXT", true, 0, null, 1));
        HashSet serviceForeignKeys = new HashSet<>(0);
        HashSet serviceIndices = new HashSet<>(0);
        d_2 expectedServiceTable = new d_2("ServiceLogEntity", serviceColumns, serviceForeignKeys, serviceIndices);
        d_2 foundServiceTable = d_2.a(db, "ServiceLogEntity");
        if (!expectedServiceTable.equals(foundServiceTable)) {
            return new v_2.c_2(false, "ServiceLogEntity(com.melnenix.obbetor.data.local.entities.ServiceLogEntity).\n Expected:\n" + expectedServiceTable + "\n Found:\n" + foundServiceTable);
        }

        HashMap<String, d_2.a_2> manualColumns = new HashMap<>(4);
        manualColumns.put("id", new d_2.a_2("id", "INTEGER", false, 1, null, 1));
        manualColumns.put("tag", new d_2.a_2("tag", "TEXT", true, 0, null, 1));
        manualColumns.put("timestamp", new d_2.a_2("timestamp", "INTEGER", true, 0, null, 1));
        manualColumns.put("msg", new d_2.a_2("msg", "TEXT", true, 0, null, 1));
        HashSet manualForeignKeys = new HashSet<>(0);
        HashSet manualIndices = new HashSet<>(0);
        d_2 expectedManualTable = new d_2("ManualLogEntity", manualColumns, manualForeignKeys, manualIndices);
        d_2 foundManualTable = d_2.a(db, "ManualLogEntity");
        if (!expectedManualTable.equals(foundManualTable)) {
            return new v_2.c_2(false, "ManualLogEntity(com.melnenix.obbetor.data.local.entities.ManualLogEntity).\n Expected:\n" + expectedManualTable + "\n Found:\n" + foundManualTable);
        }

        // The result is valid only when all five tables match.
        return new v_2.c_2(true, null);
    }
}
