package jg;

public interface NetworkLogDao {
    void upsert(NetworkLogEntity networkLogEntity);

    /**
     * The network state stored last, or null when there is none.
     */
    NetworkLogEntity getActiveLog();
}
