package serializers;

import diagnostics.dto.ServiceLogDto;

import kotlinx.serialization.KSerializer;

/**
 * Companion of ServiceLogDto: hands out its serializer.
 */
public final class ServiceLogDtoCompanion {
    /**
     * Returns the shared ServiceLogDtoSerializer instance, so every ServiceLogDto is encoded and
     * decoded with one descriptor.
     */
    public final KSerializer<ServiceLogDto> serializer() {
        return serializers.ServiceLogDtoSerializer.INSTANCE;
    }
}
