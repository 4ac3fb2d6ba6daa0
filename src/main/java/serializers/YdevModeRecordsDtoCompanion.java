package serializers;

import diagnostics.dto.YdevModeRecordsDto;

import kotlinx.serialization.KSerializer;

/**
 * Companion of YdevModeRecordsDto: hands out its serializer.
 */
public final class YdevModeRecordsDtoCompanion {
    /**
     * Returns the shared YdevModeRecordsDtoSerializer instance, so the whole record set is always
     * encoded and decoded with one descriptor.
     */
    public final KSerializer<YdevModeRecordsDto> serializer() {
        return serializers.YdevModeRecordsDtoSerializer.INSTANCE;
    }
}
