package jg;

import java.util.List;

public interface ManualLogDao {
    void insert(ManualLogEntity manualLogEntity);

    List<ManualLogEntity> getAll();

    void clear();
}
