package deeplogstorage;

import com.melnenix.obbetor.data.local.db.ApplicationLogEntity;

public interface ApplicationLogDao {
    void upsert(ApplicationLogEntity applicationLogEntity);

    /**
     * The application entry stored last, or null when there is none.
     */
    ApplicationLogEntity getActiveLog();
}
