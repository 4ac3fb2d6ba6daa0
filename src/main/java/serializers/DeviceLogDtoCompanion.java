package serializers;

import diagnostics.dto.DeviceLogDto;

import kotlinx.serialization.KSerializer;

/**
 * Companion of DeviceLogDto: hands out its serializer.
 */
public final class DeviceLogDtoCompanion {
    /**
     * Returns the shared DeviceLogDtoSerializer instance, so every DeviceLogDto is encoded and
     * decoded with one descriptor.
     */
    public final KSerializer<DeviceLogDto> serializer() {
        return jg.DeviceLogDtoSerializer.INSTANCE;
    }
}
