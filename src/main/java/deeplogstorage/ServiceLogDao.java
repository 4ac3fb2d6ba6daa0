package deeplogstorage;

import com.melnenix.obbetor.data.local.db.ServiceLogEntity;

import java.util.List;

public interface ServiceLogDao {
    void insert(ServiceLogEntity serviceLogEntity);

    List<ServiceLogEntity> getAll();

    void clear();
}
