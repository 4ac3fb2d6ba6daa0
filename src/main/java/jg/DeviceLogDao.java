package jg;

public interface DeviceLogDao {
    void upsert(DeviceLogEntity deviceLogEntity);

    /**
     * The device snapshot stored last, or null when there is none.
     */
    DeviceLogEntity getActiveLog();
}
