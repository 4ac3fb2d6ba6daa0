package serializers;

import diagnostics.dto.ManualLogDto;

import kotlinx.serialization.KSerializer;

/**
 * Companion of ManualLogDto: hands out its serializer.
 */
public final class ManualLogDtoCompanion {
    /**
     * Returns the shared ManualLogDtoSerializer instance, so every ManualLogDto is encoded and
     * decoded with one descriptor.
     */
    public final KSerializer<ManualLogDto> serializer() {
        return jg.ManualLogDtoSerializer.INSTANCE;
    }
}
