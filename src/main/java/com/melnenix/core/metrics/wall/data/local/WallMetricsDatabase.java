/*
 * Room database for the wall-metrics tables, with one DAO for wall metrics and one for group
 * timestamps, both implemented by WallMetricsDatabase_Impl.
 */
package com.melnenix.core.metrics.wall.data.local;

import androidx.room.RoomDatabase;

import com.melnenix.core.metrics.wall.data.local.dao.GroupTimestampDao;
import com.melnenix.core.metrics.wall.data.local.dao.WallMetricDao;

public abstract class WallMetricsDatabase extends RoomDatabase {

    public abstract WallMetricDao wallMetricDao();

    public abstract GroupTimestampDao groupTimestampDao();
}
