package com.melnenix.obbetor.data.local;

import androidx.room.RoomDatabase;

import deeplogstorage.ApplicationLogDao;
import jg.DeviceLogDao;
import jg.ManualLogDao;
import jg.NetworkLogDao;
import deeplogstorage.ServiceLogDao;

/**
 * Room database for the obbetor tables. Room generates ObbetorDatabase_Impl, and each abstract
 * method yields one DAO.
 */
public abstract class ObbetorDatabase extends RoomDatabase {
    public abstract ApplicationLogDao applicationLogDao();

    public abstract DeviceLogDao deviceLogDao();

    public abstract ManualLogDao manualLogDao();

    public abstract NetworkLogDao networkLogDao();

    public abstract ServiceLogDao serviceLogDao();
}
