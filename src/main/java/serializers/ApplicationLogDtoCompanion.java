/*
 * Returns the single shared ApplicationLogDtoSerializer instance, so every caller encodes and
 * decodes ApplicationLogDto with the same descriptor.
 */
package serializers;

import diagnostics.dto.ApplicationLogDto;

import kotlinx.serialization.KSerializer;

/**
 * Companion of ApplicationLogDto: hands out its serializer.
 */
public final class ApplicationLogDtoCompanion {
    public final KSerializer<ApplicationLogDto> serializer() {
        return serializers.ApplicationLogDtoSerializer.INSTANCE;
    }
}
