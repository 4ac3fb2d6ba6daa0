package serializers;

import diagnostics.dto.NetworkLogDto;

import kotlinx.serialization.KSerializer;

/**
 * Companion of NetworkLogDto: hands out its serializer.
 */
public final class NetworkLogDtoCompanion {
    /**
     * Returns the shared NetworkLogDtoSerializer instance, so every NetworkLogDto is encoded and
     * decoded with one descriptor.
     */
    public final KSerializer<NetworkLogDto> serializer() {
        return jg.NetworkLogDtoSerializer.INSTANCE;
    }
}
